/*
 * Connects the sign-up form view to SignupInteractor and to VkClientAuthLib. On construction it
 * applies any sign-up token passed in args, then subscribes to both interactor state holders. VK
 * callbacks show progress and hand tokens to the interactor, and signup results hide the progress
 * again before updating the view. The VK callback is registered only between onCreate and
 * onDestroy, so those two calls must bracket the screen's life.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.silentauth.SilentAuthInfo
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.request.VkTokenRequest.AccountInfo
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.ui.fragments.SignupInteractor.AuthState
import ru.pelraro.ui.fragments.SignupInteractor.SignupState

class SignupPresenter(
        private val interactor: SignupInteractor,
        private val view: AccountFormView,
        private val analytics: MailAppAnalytics,
        args: Bundle
) : SignupActions {

    private val vkCallback: VkAuthCallback

    init {
        args.getString("signup_token")?.let {
            // A missing or wrongly typed known_fields entry falls back to an empty
            // SocialAuthKnownFields.
            val knownFields = (args.getSerializable("known_fields") as? SocialAuthKnownFields)
                    ?: SocialAuthKnownFields()
            applySignupToken(it, knownFields)
        }
        observeInteractorStates()
        vkCallback = VkAuthCallback()
    }

    private fun applySignupToken(token: String, fields: SocialAuthKnownFields) {
        view.accountData.signupPrepareToken = token

        // The token is always stored, but the form is filled and submitted automatically only when
        // some fields are to be hidden. With an empty fieldsToHide, only the token is saved.
        if (fields.fieldsToHide.isNotEmpty()) {
            view.accountData.fieldsToHide = fields.fieldsToHide
            view.showSuggestedLogins(fields.fieldsToHide)
            view.fillKnownFields(fields.fieldValues)
            view.onSubmitRequested()
        }
    }

    private fun observeInteractorStates() {
        // Every signup state first hides the progress shown by the VK callback, then updates the
        // view according to its kind.
        interactor.signupResults.observe { state ->
            view.hideProgress()
            if (state is SignupState.PrepareSucceeded) {
                val response = state.response
                applySignupToken(response.signupToken,
                        response.knownFields)
            } else if (state is SignupState.AccountFound) {
                view.showAuthResult(state.eAccount)
            } else if (state is SignupState.Failure) {
                view.showError()
            }
        }

        interactor.authResults.observe { authResult ->
            if (authResult is AuthState.Authorized) {
                view.showRequestResult(
                        authResult.eAccount,
                        authResult.authorizeResult
                )
            } else if (authResult is AuthState.Cancelled) {
                view.showError()
            }
        }
    }

    /**
     * This only logs the click and clears errors. The registration itself starts when
     * VkAuthCallback receives a result.
     */
    override fun onVkRegisterClick() {
        analytics.onRegisterWithVKC()
        view.clearErrors()
    }

    override fun onAccountSelected(eAccount: AccountInfo) {
        interactor.authorizeAccount(eAccount)
    }

    override fun onCreate() {
        VkClientAuthLib.addAuthCallback(vkCallback)
    }

    override fun onDestroy() {
        VkClientAuthLib.removeAuthCallback(vkCallback)
    }

    private inner class VkAuthCallback : VkClientAuthCallback {

        /**
         * A regular VK login passes only the access token, while the silent variant below passes
         * its token, uuid and user id instead.
         */
        override fun onAuth(authResult: AuthResult) {
            with(authResult) {
                view.showProgress()
                interactor.onVkConnectAuthResult(
                        VKConnectAuthResult(accessToken = accessToken))
            }
        }

        override fun onSilentAuth(user: SilentAuthInfo) {
            view.showProgress()
            interactor.onVkConnectAuthResult(
                    VKConnectAuthResult(
                            silentToken = user.token,
                            uuid = user.uuid,
                            userId = user.userId))
        }
    }
}
