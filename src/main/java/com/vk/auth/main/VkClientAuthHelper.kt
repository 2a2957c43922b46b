package com.vk.auth.main

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import io.reactivex.Observable

/**
 * Signs the current VK Connect user in again from an exchange token, through the client auth
 * library's model.
 */
object VkClientAuthHelper {

    fun authByExchangeToken(exchangeToken: String): Observable<AuthResult> =
        AuthHelper.auth(VkClientAuthLib.appContext, VkClientAuthLib.authModel, exchangeToken, VkClientAuthLib.userId)
}
