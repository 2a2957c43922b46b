/*
 * Drives a phone-entry screen: it keeps the chosen country and the local phone digits, enables the
 * continue button and sends the full number off for validation. The interface's default members
 * hold no state and only forward calls and writes to an optional delegate. BaseDelegate supplies
 * the real state, and each write refreshes the view through updateViewState. Attaching a view
 * fills in the country and phone and listens for country choices. The continue action joins "+",
 * the country code and the digits, calls the subclass's validatePhone and turns API error codes
 * into screen messages.
 */
package com.vk.auth.enterphone

import android.annotation.SuppressLint
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.enterphone.choosecountry.chooseCountryBus
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import io.reactivex.Observable

interface EnterPhonePresenter : AuthPresenter<EnterPhoneView>, TermsPresenter {

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PHONE
    /**
     * The default getter always reads false and the setter only forwards, so a forwarding
     * implementation must read the value from its delegate.
     */
    override var termsAreConfirmed: Boolean
        get() = false
        set(value) {
            delegate?.termsAreConfirmed = value
        }
    override fun attachView(view: EnterPhoneView) {
        delegate?.attachView(view)
    }
    override fun detachView() {
        delegate?.detachView()
    }
    override fun onPrivacyLinkCLick() {
        delegate?.onPrivacyLinkCLick()
    }
    override fun onTermsLinkClick() {
        delegate?.onTermsLinkClick()
    }
    /**
     * Sets chosenCountry first and then forwards; in BaseDelegate that write re-runs
     * updateViewState before the override shows the country.
     */
    fun onCountryChosen(country: Country) {
        chosenCountry = country
        delegate?.onCountryChosen(country)
    }
    // specific fields
    val delegate: EnterPhonePresenter?
        get() = null
    /**
     * Like termsAreConfirmed, the default read gives an empty string while writes go to the
     * delegate.
     */
    var phone: String
        get() = ""
        set(value) {
            delegate?.phone = value
        }
    var chosenCountry: Country?
        get() = null
        set(value) {
            delegate?.chosenCountry = value
        }
    fun requestPredictedCountry() {
        delegate?.requestPredictedCountry()
    }
    fun onChooseCountryClick() {
        delegate?.onChooseCountryClick()
    }
    fun onContinueClick() {
        delegate?.onContinueClick()
    }

    /**
     * Holds the screen state that the interface only forwards. Subclasses supply the model, the
     * validation call and the handling of a successful result.
     */
    abstract class BaseDelegate<M : AuthModel>(
        initialCountry: Country?,
        initialPhoneWithCode: String?
    ) : BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {

        override var termsAreConfirmed: Boolean = false
            set(value) {
                field = value
                updateViewState(false)
            }

        override var phone: String = ""
            set(value) {
                field = value
                updateViewState(false)
            }

        override var chosenCountry: Country? = initialCountry
            set(value) {
                field = value
                updateViewState(false)
            }

        /**
         * Strips the country prefix from the starting number. For example, with code "7" and
         * "+79001234567" the phone becomes "9001234567". If the prefix does not match, the phone
         * stays empty.
         */
        init {
            if (initialPhoneWithCode != null && initialCountry != null) {
                val countryCode = "+" + initialCountry.code
                if (initialPhoneWithCode.startsWith(countryCode)) {
                    phone = initialPhoneWithCode.substring(countryCode.length)
                }
            }
        }

        /**
         * With needShowKeyboard it also fills in the country, or asks for a predicted one when the
         * country or the view is missing, and then fills the phone. Every call re-locks the
         * continue button from the phone length alone.
         */
        private fun updateViewState(needShowKeyboard: Boolean) {
            if (needShowKeyboard) {
                val country = chosenCountry
                if (country == null) {
                    requestPredictedCountry()
                } else {
                    val view = view
                    if (view != null) {
                        view.showCountryData(country)
                    } else {
                        requestPredictedCountry()
                    }
                }
                view?.fillPhone(phone)
            }
            // A phone of "123" locks the continue button, while "1234" unlocks it.
            if (phone.length < 4) {
                view?.lockContinueButton(true)
            } else {
                view?.lockContinueButton(false)
            }
        }

        abstract val model: M

        override fun attachView(view: EnterPhoneView) {
            super<BaseAuthPresenter>.attachView(view)
            updateViewState(true)
            // Country choices from the shared bus only arrive while a view is attached, because
            // the subscription is disposed on detach.
            chooseCountryBus.events.subscribe(this::onCountryChosen).disposeOnDetach()
        }

        override fun detachView() {
            super<BaseAuthPresenter>.detachView()
        }

        override fun onCountryChosen(country: Country) {
            // Runs the interface default, which stores the country through this class's setter.
            super.onCountryChosen(country)
            view?.showCountryData(country)
        }

        override fun onPrivacyLinkCLick() {
            // When no country is chosen, the link is built from Country.DEFAULT's isoCode.
            authRouter.openUrl(model.getPrivacyLink((chosenCountry ?: Country.DEFAULT).isoCode))
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.PRIVACY_LINK)
        }

        override fun onTermsLinkClick() {
            authRouter.openUrl(model.getTermsLink((chosenCountry ?: Country.DEFAULT).isoCode))
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.TERMS_LINK)
        }

        @SuppressLint("CheckResult")
        override fun onChooseCountryClick() {
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.CHOOSE_COUNTRY_BUTTON)
            // The progress counter rises on subscribe and falls on terminate. If loading fails,
            // the picker still opens with only the default country.
            val d = model.loadCountries()
                    .doOnSubscribe { progressCount++ }
                    .doOnTerminate { progressCount-- }
                    .subscribe({ view?.showChooseCountry(it) }, { view?.showChooseCountry(listOf(Country.DEFAULT)) })
            d.disposeOnDestroy()
        }

        @SuppressLint("CheckResult")
        override fun requestPredictedCountry() {
            // A failed prediction falls back to Country.DEFAULT, so the subscriber always stores a
            // country, shows it and opens the keyboard.
            model.predictCountry()
                    .onErrorReturn { Country.DEFAULT }
                    .subscribe { country: Country ->
                        chosenCountry = country
                        view?.showCountryData(country)
                        view?.showPhoneKeyboard()
                    }.disposeOnDestroy()
        }

        override fun onContinueClick() {
            val country = chosenCountry
            if (country == null) {
                onChooseCountryClick()
                return
            }
            // For example, code "7" and phone "9001234567" give "+79001234567". This full string
            // is what gets validated and passed on.
            val phone = "+" + country.code + this.phone
            validatePhone(country, phone)
                    .doOnNext {
                        statSender.onValidatePhoneSuccess()
                        statSender.onScreenSuccess(authScreen)
                    }
                    .doOnError {
                        onValidatePhoneError(it)
                        statSender.onScreenFail(authScreen, it)
                    }
                    .map { ValidatePhoneResultInternal(country, phone, it) }
                    .doOnSubscribe {
                        // Both counters are raised for the whole request and lowered on success or
                        // error, so the progress and UI-lock state stay balanced.
                        progressCount++
                        uiLockedCount++
                    }
                    .doOnTerminate {
                        progressCount--
                        uiLockedCount--
                    }
                    .subscribe({
                        onValidatePhone(it)
                    }, {
                        // API errors are matched by code. Any other throwable is treated as a
                        // loading failure and shown as a network-error toast.
                        if (it is VKApiExecutionException) {
                            when (it.code) {
                                // Code 1000 runs the onIncorrectPhone hook and shows the
                                // invalid-phone message.
                                1000 -> {
                                    onIncorrectPhone()
                                    view?.showErrorMessage(getString(R.string.vk_auth_sign_up_invalid_phone))
                                }
                                // Code 1004 passes the full "+code" number to onPhoneAlreadyUsed.
                                1004 -> {
                                    onPhoneAlreadyUsed(phone, null)
                                }
                                // Code 1112 shows the flood message.
                                1112 -> {
                                    view?.showErrorMessage(getString(R.string.vk_auth_sign_up_flood))
                                }
                                else -> {
                                    // For other codes, the server's message is shown only when it
                                    // is marked localized; otherwise a generic network-error toast
                                    // appears.
                                    if (it.hasLocalizedMessage && it.message != null) {
                                        view?.showErrorMessage(it.message!!)
                                    } else {
                                        view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
                                    }
                                }
                            }
                            // Runs after every API error code, including the ones handled above.
                            onCommonServerError()
                        } else {
                            onScreenLoadingError()
                            view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
                        }
                    })
                    .disposeOnDestroy()
        }

        /**
         * Gets the country and the full "+code" number, and must emit a ValidatePhoneResult or
         * fail.
         */
        protected abstract fun validatePhone(country: Country, phone: String): Observable<ValidatePhoneResult>
        open fun onValidatePhoneError(throwable: Throwable) {
            statSender.onValidatePhoneError(throwable)
        }

        /**
         * Called only on success, with the country and full number that were validated.
         */
        protected abstract fun onValidatePhone(result: ValidatePhoneResultInternal)
        open fun onIncorrectPhone() = Unit
        open fun onScreenLoadingError() = Unit
        open fun onCommonServerError() = Unit

        companion object

        /**
         * Pairs the server result with the country and full number that produced it.
         */
        protected data class ValidatePhoneResultInternal(
                val country: Country,
                val phone: String,
                val validatePhoneResult: ValidatePhoneResult
        )

    }

}
