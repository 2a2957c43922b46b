package com.vk.auth.verification.sms

import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.common.R
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.verification.base.CheckPresenter
import com.vk.auth.verification.base.CodeState

/**
 * The presenter of an SMS code check, whichever view type it binds.
 */
interface SmsCheckPresenter {

    fun attachView(view: SmsCheckView)

    /**
     * Keeps the code and its state; asks the SMS retriever for the code and the server for a new
     * code on resend (under [validationSid], to [phone] when known).
     */
    open class Delegate<V : SmsCheckView>(
        private val smsRetrieverClient: SmsRetrieverClient,
        initialCodeState: CodeState?,
        bundle: Bundle?,
        private val phone: String?,
        private val validationSid: String
    ) : CheckPresenter.BaseDelegate<V>(initialCodeState, bundle) {

        override fun attachView(view: V) {
            super.attachView(view)
            smsRetrieverClient.startSmsRetriever()
        }

        override fun onResendClick() {
            super.onResendClick()
            val attempt = (codeState as? CodeState.SmsWait)?.attempt ?: 0
            val command = ValidatePhoneCommand(validationSid, phone, false, authModel.clientId, authModel.clientSecret, false)
            authModel.validatePhone(command)
                .doOnSubscribe { progressCount++ }
                .doOnTerminate { progressCount-- }
                .subscribe({
                    codeState = ValidatePhoneUtils.getCodeState(it, CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY, attempt + 1))
                    updateViewByState()
                }, {
                    view?.showErrorMessage(getString(R.string.vk_auth_load_network_error))
                })
                .disposeOnDetach()
        }
    }
}
