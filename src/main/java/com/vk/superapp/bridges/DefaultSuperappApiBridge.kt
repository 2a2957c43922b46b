/*
 * Gives a working default for the host's API bridge. Each API section starts as a fresh
 * DefaultSuperappApi implementation, and every property is a var, so a host can swap single
 * sections. Login goes through VkClientAuthHelper with an exchange token. Server time falls back
 * to the device clock, and story subscription only logs and emits nothing.
 */
package com.vk.superapp.bridges

import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthHelper
import com.vk.superapp.api.contract.DefaultSuperappApi
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.bridges.dto.WebAppSubscribeStoryApp
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable

open class DefaultSuperappApiBridge : SuperappApiBridge {

    /**
     * Starts as an empty string until a host assigns one.
     */
    override var endpoint: String = ""

    override var common: SuperappApi.Common = DefaultSuperappApi.Common()
    override var account: SuperappApi.Account = DefaultSuperappApi.Account()
    override var app: SuperappApi.App = DefaultSuperappApi.App()
    override var group: SuperappApi.Group = DefaultSuperappApi.Group()
    override var notification: SuperappApi.Notification = DefaultSuperappApi.Notification()
    override var permission: SuperappApi.Permission = DefaultSuperappApi.Permission()
    override var stat: SuperappApi.Stat = DefaultSuperappApi.Stat()
    override var storage: SuperappApi.Storage = DefaultSuperappApi.Storage()
    override var advertisement: SuperappApi.Advertisement = DefaultSuperappApi.Advertisement()
    override var article: SuperappApi.Article = DefaultSuperappApi.Article()
    override var widgets: SuperappApi.Widgets = DefaultSuperappApi.Widgets()
    override var vkpayCheckout: SuperappApi.VkPayCheckout = DefaultSuperappApi.VkPayCheckout()
    override var auth: SuperappApi.VkAuth = DefaultSuperappApi.VkAuth()

    /**
     * Device clock in milliseconds, so it can differ from the server's time.
     */
    override fun getServerTime(): Long = System.currentTimeMillis()

    override fun authUser(exchangeToken: String): Observable<AuthResult> {
        return VkClientAuthHelper.authByExchangeToken(exchangeToken)
    }

    override fun subscribeStoryToApp(appSubscribe: WebAppSubscribeStoryApp): Observable<String> {
        WebLogger.d("DefaultSuperappApiBridge.subscribeStoryToApp was called.")
        // Completes at once without emitting any value.
        return Observable.empty()
    }
}
