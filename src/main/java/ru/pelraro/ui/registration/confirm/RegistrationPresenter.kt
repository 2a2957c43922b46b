/*
 * Shows progress and starts the interactor's social registration. When a result arrives, it hides
 * progress and routes the outcome to the view.
 */
package ru.pelraro.ui.registration.confirm

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.registration.request.SocialRegistrationCmd
import ru.pelraro.registration.ui.ErrorValue
import ru.pelraro.registration.ui.RegistrationResultVisitor

class RegistrationPresenter(private val interactor: RegistrationInteractor,
                            private val view: SignupConfirmView) {

    fun start() {
        view.showProgress()
        interactor.registerSocialAccount().observe { result ->
            view.hideProgress()
            when (result) {
                is Either.OutcomeSuccess -> {
                    // Success values are dispatched through a RegistrationResultVisitor that holds
                    // the view.
                    result.value.accept(RegistrationResultVisitor(view))
                }
                is Either.OutcomeError -> {
                    val status = result.error
                    // A phone-required status is not treated as a failure. The view moves on to
                    // the confirmation step instead.
                    if (status is SocialRegistrationCmd.PHONE_REQUIRED_STATUS) {
                        view.onConfirmSuccess()
                    } else if (status is CommandStatus.ERROR<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val errorList = if (status.hasData()) status.data as? List<ErrorValue> else null
                        view.onRegistrationFail(errorList)
                    } else {
                        view.onRegistrationFail(null)
                    }
                }
            }
        }
    }
}
