/*
 * Checks the code of a sign-up. The inner delegate passes the phone both to resend and to confirm.
 * The confirm result is mapped with the typed code and handed to the base's
 * subscribeValidatePhoneObservable, which carries the flow on.
 */
package com.vk.auth.verification.sms.signup

import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.verification.base.BaseCheckSignUpPresenter
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView

/**
 * The SMS code check of a sign-up: the entered code confirms [phone] under [validationSid] and the
 * sign-up strategy goes on.
 */
open class SmsCheckSignUpPresenter(
    smsRetrieverClient: SmsRetrieverClient,
    initialCodeState: CodeState?,
    private val phone: String,
    private val validationSid: String,
    bundle: Bundle?
) : BaseCheckSignUpPresenter<SmsCheckView.SignUp, SmsCheckSignUpPresenter.Delegate>(phone), SmsCheckPresenter {

    /**
     * The delegate is inner, so it reads phone and validationSid from the presenter.
     */
    override val delegate = Delegate(smsRetrieverClient, initialCodeState, bundle)

    /**
     * A view that is not SmsCheckView.SignUp fails this cast with ClassCastException.
     */
    override fun attachView(view: SmsCheckView) = attachView(view as SmsCheckView.SignUp)

    inner class Delegate(
        smsRetrieverClient: SmsRetrieverClient,
        initialCodeState: CodeState?,
        bundle: Bundle?
    ) : SmsCheckPresenter.Delegate<SmsCheckView.SignUp>(smsRetrieverClient, initialCodeState, bundle, phone, validationSid) {

        override fun onEnterCode() {
            // Unlike the sign-in check, this sends the phone, and the client credentials come from
            // signUpModel.
            val command = ValidatePhoneConfirmCommand(phone, validationSid, code, signUpModel.clientId, signUpModel.clientSecret)
            subscribeValidatePhoneObservable(signUpModel.confirmPhone(command).map(OnEnterCodeMapper(code)))
        }
    }
}
