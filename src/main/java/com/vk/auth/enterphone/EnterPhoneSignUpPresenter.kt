/*
 * Adapts the shared phone-entry screen to sign-up. A SignUpDelegate, built once with the
 * presenter, starts from the sign-up data's country and phone and sends the validation through the
 * sign-up model. It then hands the country, phone and result to the sign-up strategy, and reports
 * errors to the registration funnel.
 */
package com.vk.auth.enterphone

import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.SignUpModel
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.Observable

/**
 * The phone screen of a sign-up: the number is validated under the sign-up's sid (if any) and the
 * sign-up strategy goes on to the code check.
 */
open class EnterPhoneSignUpPresenter(sid: String?) : BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {

    /**
     * Created during construction, so signUpData must already be readable then; delegate returns
     * this one instance every time.
     */
    private val signUpDelegate = SignUpDelegate(sid)

    override val delegate: SignUpDelegate get() {
        return signUpDelegate
    }

    override fun attachView(view: EnterPhoneView) {
        // attachView is inherited from both supertypes, so each is called explicitly,
        // BaseAuthPresenter first; detachView keeps the same order.
        super<BaseAuthPresenter>.attachView(view)
        super<EnterPhonePresenter>.attachView(view)
    }

    override fun detachView() {
        super<BaseAuthPresenter>.detachView()
        super<EnterPhonePresenter>.detachView()
    }

    inner class SignUpDelegate(
        private val sid: String?
    ) : EnterPhonePresenter.BaseDelegate<SignUpModel>(signUpData.country, signUpData.phone) {

        override val model: SignUpModel get() {
            return signUpModel
        }

        override fun onValidatePhone(result: EnterPhonePresenter.BaseDelegate.ValidatePhoneResultInternal) {
            val (country, phone, validatePhoneResult) = result
            signUpStrategy.onPhoneEnteredInternal(country, phone, validatePhoneResult)
        }

        override fun validatePhone(country: Country, phone: String): Observable<ValidatePhoneResult> {
            // Always asks for an SMS (voice is false) and passes on whether the model uses
            // libverify.
            val command = ValidatePhoneCommand(sid, phone, false, model.clientId, model.clientSecret, model.useLibVerify())
            return model.validatePhone(command)
        }

        override fun onIncorrectPhone() = RegistrationFunnel.onIncorrectPhone()

        override fun onScreenLoadingError() = RegistrationFunnel.onScreenLoadingError()

        override fun onCommonServerError() = RegistrationFunnel.onCommonServerError()
    }
}
