/*
 * Starts external OAuth sign-in for one configured service and turns the returned activity result
 * into a VK auth attempt. onOpenFirstScreen runs the launcher mapped to the service.
 * onActivityResult later offers the result to the Mail.ru, OK and Sber handlers in that order,
 * falling back to the base presenter if none claims it. A handler that gets a code builds a
 * VkAuthState from it, the client id and the redirect, and calls doAuth. A failed sign-in shows an
 * error on the view.
 */
package com.vk.auth.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.client.R
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.VkAuthState
import com.vk.auth.oauth.sber.VkSberAuthResult
import com.vk.auth.oauth.sber.VkSberOauthManager
import com.vk.oauth.ok.VkOkOauthManager
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject
import ru.pelraro.auth.sdk.AuthError
import ru.pelraro.auth.sdk.MailRuAuthSdk
import ru.pelraro.auth.sdk.AuthResult
import ru.ok.android.sdk.OkListener

class OAuthServicePresenter(
    private val service: VkOAuthService,
    private val oauthManager: OAuthManager
) : BaseAuthPresenter<AuthView>() {

    /**
     * Returns whatever handleActivityResult returns. Any Throwable from the SDK is swallowed as
     * false, so the next handler still gets the result.
     */
    private val mailRuHandler: (Int, Int, Intent?) -> Boolean = f@{ requestCode, resultCode, data ->
        return@f try {
            MailRuAuthSdk.getInstance().handleActivityResult(requestCode, resultCode, data,
                object : ru.pelraro.auth.sdk.MailRuCallback<AuthResult, AuthError> {
                    override fun onError(error: AuthError) {
                        view?.showErrorMessage(error.errorReason)
                    }

                    override fun onResult(result: AuthResult) {
                        // The client id and redirect URL are read from the same SDK instance that
                        // produced the code, and the code verifier travels with them.
                        doAuth(
                            VkAuthState.byExternalOAuthService(
                                "mail_ru",
                                result.authCode,
                                MailRuAuthSdk.getInstance().oAuthParams.clientId,
                                MailRuAuthSdk.getInstance().oAuthParams.redirectUrl,
                                result.codeVerifier
                            )
                        )
                    }
                }
            )
        } catch (ignored: Throwable) {
            false
        }
    }

    private val okHandler: (Int, Int, Intent?) -> Boolean = { requestCode, resultCode, data ->
        try {
            VkOkOauthManager.onOAuthCodeFlowResult(requestCode, resultCode, data, object : OkListener {
                override fun onError(error: String?) {
                    try {
                        // The error text is parsed as JSON, and a missing activity_result key
                        // defaults to 1, which is not RESULT_OK. So {"activity_result":-1} shows
                        // the cancel message and returns, while {"x":0} falls through to the
                        // network error.
                        if (JSONObject(error).optInt("activity_result", 1) == Activity.RESULT_OK) {
                            view?.showErrorMessage(getString(R.string.authorization_canceled))
                            return
                        }
                    } catch (e: Exception) {
                        // Text that is not valid JSON lands here and is only logged, after which
                        // the network error below is still shown.
                        WebLogger.e("OK Auth error ${e.message}")
                    }
                    view?.showErrorMessage(getString(R.string.network_error_description))
                }

                override fun onSuccess(json: JSONObject) {
                    // Unlike the Mail.ru and Sber states, no code verifier is passed for OK.
                    doAuth(
                        VkAuthState.byExternalOAuthService(
                            "ok_ru",
                            json.getString("code"),
                            VkOkOauthManager.getAppId(appContext),
                            VkOkOauthManager.getOkRedirectUri(appContext)
                        )
                    )
                }
            })
        } catch (ignored: Throwable) {
            false
        }
    }

    private val sberHandler: (Int, Int, Intent?) -> Boolean = { requestCode, resultCode, data ->
        try {
            val result = VkSberOauthManager.onActivityResult(requestCode, resultCode, data)
            if (result is VkSberAuthResult.Success) {
                doAuth(
                    VkAuthState.byExternalOAuthService(
                        "sber_id",
                        result.authCode,
                        VkSberOauthManager.getSberClientId(appContext),
                        VkSberOauthManager.getSberRedirectUrl(appContext),
                        result.codeVerifier
                    )
                )
            } else if (result is VkSberAuthResult.Fail) {
                view?.showErrorMessage(getString(R.string.network_error_description))
            }
            // Every result except Invalid counts as handled, including Fail, so only Invalid lets
            // later handlers or the base presenter see the request.
            result != VkSberAuthResult.Invalid
        } catch (ignored: Throwable) {
            false
        }
    }

    /**
     * The order matters, because onActivityResult stops at the first handler that returns true.
     */
    private val handlers: MutableList<(Int, Int, Intent?) -> Boolean> =
        mutableListOf(mailRuHandler, okHandler, sberHandler)

    private val requestInitiators = mutableMapOf(
        VkOAuthService.MAILRU to oauthManager::authWithMailru,
        VkOAuthService.OK to oauthManager::authWithOk,
        VkOAuthService.SBER to oauthManager::authWithSberId
    )

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    /**
     * any short-circuits, so once one handler returns true, the later ones are not called and
     * super is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        if (handlers.any { it(requestCode, resultCode, data) }) true
        else super.onActivityResult(requestCode, resultCode, data)

    /**
     * error() throws IllegalStateException when the service has no entry in requestInitiators. The
     * elvis also fires if the launcher itself returns null.
     */
    fun onOpenFirstScreen(context: Context) =
        requestInitiators[service]?.invoke(context) ?: error("Unknown service $service")

    companion object
}
