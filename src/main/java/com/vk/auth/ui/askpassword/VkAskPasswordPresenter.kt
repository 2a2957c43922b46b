/*
 * Sends the entered password with the extend hash to the auth model to get a refreshed access
 * token. It shows progress around the request and maps failures to error messages. On detach it
 * publishes either a done event carrying the new token or a cancelled event on the ask-password
 * bus, then finishes the router.
 */
package com.vk.auth.ui.askpassword

import android.content.Context

import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientAuthModel
import com.vk.superapp.core.api.VKWebAuthException

import io.reactivex.disposables.Disposable

class VkAskPasswordPresenter(
    private var context: Context,
    private var view: VkAskPasswordView,
    private var router: VkAskPasswordContract.Router
) : VkAskPasswordContract.Presenter {

    private val authModel: VkClientAuthModel = VkClientAuthLib.authModel
    private var disposable: Disposable? = null

    lateinit var extendHash: String
    lateinit var newToken: String

    override fun onDetach() {
        disposable?.dispose()
        // newToken is assigned only when an extend succeeds, so whether it is initialized tells
        // success apart from cancellation.
        val cancellerWrapper = if (::newToken.isInitialized) {
            ValidationDone(newToken)
        } else {
            ValidationCancelled()
        }
        getAskPasswordBus().publishEvent(cancellerWrapper)
        router.finish()
    }

    override fun onForgotPassword() {
        router.openRestore()
    }

    override fun onPasswordEntered(pass: String) {
        // Only the most recent subscription is kept for disposal in onDetach. extendHash must
        // already be set, or the lateinit read throws.
        disposable = authModel.extendAccessToken(pass, extendHash)
            .doOnSubscribe { view.showProgress() }
            .doOnTerminate { view.hideProgress() }
            .subscribe({
                newToken = it.accessToken
                router.finish()
            }, {
                // A wrong password gets its own message, and every other failure is reported as a
                // network error.
                if (it is VKWebAuthException && it.isInvalidPasswordError()) {
                    view.showError(context.getString(R.string.vk_connect_ask_password_wrong_pass))
                } else {
                    view.showError(context.getString(R.string.vk_auth_load_network_error))
                }
            })
    }
}
