/*
 * Presents the login-flow phone entry by handing the shared EnterPhonePresenter logic an
 * AuthDelegate. The delegate sends a ValidatePhoneCommand carrying the sid from the fragment
 * arguments, then routes the server answer to either the libverify check or the SMS code check
 * through authRouter, passing the same auth state along.
 */
package com.vk.auth.enterphone

import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthState
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.CodeState
import io.reactivex.Observable

open class EnterPhoneAuthPresenter(sid: String, authState: VkAuthState) : BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {

    private val authDelegate = AuthDelegate(sid, authState)

    override val delegate: AuthDelegate get() {
        return authDelegate
    }

    override fun attachView(view: EnterPhoneView) {
        // Both supertypes declare attachView, so each is called explicitly, with
        // BaseAuthPresenter's first; detachView follows the same order.
        super<BaseAuthPresenter>.attachView(view)
        super<EnterPhonePresenter>.attachView(view)
    }

    override fun detachView() {
        super<BaseAuthPresenter>.detachView()
        super<EnterPhonePresenter>.detachView()
    }

    inner class AuthDelegate(
        private val sid: String,
        private val authState: VkAuthState
    ) : EnterPhonePresenter.BaseDelegate<AuthModel>(null, null) {

        override val model: AuthModel get() {
            return authModel
        }

        override fun onValidatePhone(result: EnterPhonePresenter.BaseDelegate.ValidatePhoneResultInternal) {
            // The first component of the result is not used here.
            val (_, phone, validatePhoneResult) = result
            val unifiedPhone: String = VkPhoneFormatUtils.formatPhone(appContext, phone)
            // The libverify screen gets both the raw and the unified phone, while the base check
            // gets only the unified form.
            if (validatePhoneResult.libverifySupport) {
                authRouter.openLibVerifyCheck(authState, phone, unifiedPhone, validatePhoneResult.sid)
            } else {
                // The SMS wait starts counting from now with the default delay; getCodeState then
                // picks the final code state from the server result with this wait state as input.
                val waitState = CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY)
                val codeState: CodeState = ValidatePhoneUtils.getCodeState(validatePhoneResult, waitState)
                authRouter.openBaseCheck(authState, unifiedPhone, validatePhoneResult.sid, codeState, false)
            }
        }

        override fun validatePhone(country: Country, phone: String): Observable<ValidatePhoneResult> {
            // The model supplies the client id, secret and libverify flag, so these track the
            // current AuthModel rather than the fragment arguments.
            val command = ValidatePhoneCommand(sid, phone, false, model.clientId, model.clientSecret, model.useLibVerify())
            return model.validatePhone(command)
        }
    }
}
