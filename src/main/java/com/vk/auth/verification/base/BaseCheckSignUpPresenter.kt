/*
 * Runs the sign-up step that confirms the phone with a code. A subclass passes in an observable of
 * the confirm response and verification result. That observable is subscribed with statistics
 * calls, and progress and UI-lock counters are held around it. On success the sign-up strategy
 * gets the phone and both results; on an API error the error code picks a message, a dialog or a
 * route back to phone entry. Attach and detach go both to the CheckPresenter defaults, which
 * forward to any delegate, and to BaseAuthPresenter.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.SignUpModel
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.Observable

abstract class BaseCheckSignUpPresenter<V : CheckView.SignUp, D : CheckPresenter.BaseDelegate<V>>(
    private val phone: String
) : BaseAuthPresenter<V>(),
    CheckPresenter<V, D> {

    override fun detachView() {
        super<CheckPresenter>.detachView()
        super<BaseAuthPresenter>.detachView()
    }

    override fun onSaveState(outState: Bundle) {
        super<CheckPresenter>.onSaveState(outState)
    }

    override fun attachView(view: V) {
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }

    /******************************************************
     *
     * CHECK PHONE
     *
     ******************************************************/

    protected fun subscribeValidatePhoneObservable(observable: Observable<Pair<ConfirmPhoneResponse, SignUpModel.VerificationResult>>) {
        observable
            .doOnNext {
                statSender.onValidatePhoneConfirmSuccess(authScreen)
            }
            .doOnError {
                statSender.onValidatePhoneConfirmError(authScreen, it)
            }
            .doOnSubscribe { progressCount++; uiLockedCount++ }
            .doOnTerminate { progressCount--; uiLockedCount-- }
            .subscribe({
                // The first element of the pair is the confirm response and the second the
                // verification result; both go to the strategy unchanged with this presenter's
                // phone.
                signUpStrategy.onPhoneConfirmedInternal(phone, it.first, it.second, authActionsDelegate)
            }, {
                if (it is VKApiExecutionException) {
                    RegistrationFunnel.onIncorrectSmsCode()
                    when (it.code) {
                        1110 -> view?.showErrorMessage(getString(R.string.vk_auth_wrong_code))
                        // The callback given to onPhoneAlreadyUsed sends the user back to the
                        // phone entry screen.
                        1004 -> onPhoneAlreadyUsed(phone) {
                            signUpRouter.openEnterPhone()
                        }
                        // The dialog's confirming action restarts registration through the sign-up
                        // strategy.
                        15 -> view?.showDialog(
                            getString(R.string.vk_auth_error),
                            getString(R.string.vk_auth_sign_up_invalid_session),
                            getString(R.string.ok),
                            signUpStrategy::startRegistration,
                            null,
                            null,
                            false
                        )
                        else -> {
                            // A message from the server is shown only when the exception marks it
                            // as localized; otherwise a common server error is recorded instead.
                            if (it.hasLocalizedMessage && it.message != null) {
                                view?.showErrorMessage(it.message!!)
                            } else {
                                RegistrationFunnel.onCommonServerError()
                                view?.showErrorMessage("")
                            }
                        }
                    }
                } else {
                    // Errors that are not API errors count as a screen loading error in the
                    // funnel.
                    RegistrationFunnel.onScreenLoadingError()
                    view?.showErrorMessage("")
                }
            })
            .disposeOnDestroy()
    }

}
