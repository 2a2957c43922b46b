/*
 * Checks the code of a sign-in. The class is both a BaseAuthPresenter and a CheckPresenter whose
 * work is done by an inner delegate. View attach and detach go to both parents. The delegate
 * starts the SMS retriever and handles resend with no phone, under the validation sid only. On a
 * confirmed code the outer presenter runs doAuth with the saved state.
 */
package com.vk.auth.verification.sms.auth

import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CheckPresenter
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView

/**
 * The code check of a sign-in: the entered code confirms the validation sid, then the sign-in
 * [authState] is run again.
 */
open class SmsCheckAuthPresenter(
    smsRetrieverClient: SmsRetrieverClient,
    initialCodeState: CodeState?,
    private val validationSid: String,
    private val authState: VkAuthState,
    bundle: Bundle?
) : BaseAuthPresenter<SmsCheckView>(), CheckPresenter<SmsCheckView, SmsCheckAuthPresenter.Delegate>, SmsCheckPresenter {

    /**
     * The delegate is built with the presenter and is inner, so it reads validationSid and the
     * outer doAuth.
     */
    override val delegate = Delegate(smsRetrieverClient, initialCodeState, bundle)

    override fun attachView(view: SmsCheckView) {
        // The view goes to the CheckPresenter side first, then to BaseAuthPresenter; detach keeps
        // the same order.
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }

    override fun detachView() {
        super<CheckPresenter>.detachView()
        super<BaseAuthPresenter>.detachView()
    }

    override fun onSaveState(outState: Bundle) {
        // Only the CheckPresenter side writes state into the bundle.
        super<CheckPresenter>.onSaveState(outState)
    }

    inner class Delegate(
        smsRetrieverClient: SmsRetrieverClient,
        initialCodeState: CodeState?,
        bundle: Bundle?
    ) : SmsCheckPresenter.Delegate<SmsCheckView>(smsRetrieverClient, initialCodeState, bundle, null, validationSid) {

        override fun onEnterCode() {
            // No phone is sent; the sid, the typed code and the client credentials from authModel
            // identify the check.
            val command = ValidatePhoneConfirmCommand(null, validationSid, code, authModel.clientId, authModel.clientSecret)
            // progressCount stays raised while the request runs. disposeOnDetach drops the request
            // if the view leaves.
            authModel.confirmPhone(command)
                .doOnSubscribe { progressCount++ }
                .doOnTerminate { progressCount-- }
                .subscribe({ this@SmsCheckAuthPresenter.doAuth(authState) }, {
                    // API error code 1110 gets the wrong-code message. Any other failure,
                    // including one that is not an API error, gets the network message.
                    val message = if (it is VKApiExecutionException && it.code == 1110) R.string.vk_auth_wrong_code else R.string.vk_auth_load_network_error
                    view?.showErrorMessage(getString(message))
                })
                .disposeOnDetach()
        }
    }
}
