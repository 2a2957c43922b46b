/*
 * Finishes login after a check done at a URL. onCheckCompleted either logs in with a fresh token
 * and user id or, on plain success, authenticates again with the stored auth state.
 */
package com.vk.auth.verification.url

import com.vk.auth.AuthHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CheckView

open class UrlCheckPresenter(
    private val authState: VkAuthState
) : BaseAuthPresenter<CheckView>() {

    override val authScreen = AuthStatSender.Screen.URL_CHECK

    fun onCheckCompleted(success: Boolean, newToken: String?, secret: String?, userId: Int?) {
        // A token returned by the check takes precedence over the original auth state
        if (newToken != null && userId != null) {
            AuthHelper
                .auth(appContext, newToken, secret, userId, authModel, usersStore)
                .run()
        } else if (success) {
            // A failed check that returns no token and user id does nothing.
            doAuth(authState)
        }
    }

}
