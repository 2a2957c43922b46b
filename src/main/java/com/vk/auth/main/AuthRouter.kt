/*
 * Navigation contract for the auth flow. Each method opens one screen or external target and
 * receives the auth state, validation sid, phone data or URL that the target needs.
 */
package com.vk.auth.main

import com.vk.auth.verification.base.CodeState
import com.vk.superapp.core.api.models.BanInfo

interface AuthRouter {

    fun openEnterPhone(authState: VkAuthState, validationSid: String)

    fun openBaseCheck(
        authState: VkAuthState,
        phoneMask: String,
        validationSid: String,
        initialCodeState: CodeState,
        useLoginInRestore: Boolean
    )

    /**
     * Restore can be opened without a login and, when no reason is passed, uses
     * UnknownRestoreReason.
     */
    fun openRestore(
        login: String?,
        restoreReason: RestoreReason = UnknownRestoreReason
    )

    fun openUrlCheck(authState: VkAuthState, redirectUrl: String)

    fun openExchangeLogin()

    fun openLibVerifyCheck(
        authState: VkAuthState,
        phone: String,
        phoneMask: String,
        validationSid: String
    )

    fun openLanding()

    /**
     * login defaults to an empty string when the caller has none.
     */
    fun openEnterLoginPassword(withCloseButton: Boolean, login: String = "")

    fun openBanScreen(banInfo: BanInfo)

    fun openUrl(url: String)

    fun openEmailApp(email: String)

}
