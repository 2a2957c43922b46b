package com.vk.auth.main

import com.vk.auth.ui.fastlogin.VkExternalService
import com.vk.silentauth.SilentAuthInfo

/**
 * AuthCallback that also hears about external service buttons that the OAuth manager left to the
 * app, and about silent auth; Sber ID users come to onSberIdSilentAuth.
 */
interface VkClientAuthCallback : AuthCallback {

    fun onExternalServiceAuth(service: VkExternalService) = Unit

    fun onSilentAuth(user: SilentAuthInfo) = Unit

    fun onSberIdSilentAuth(user: SilentAuthInfo) = Unit
}
