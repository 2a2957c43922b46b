/*
 * Adapts the shared two-step auth presenter to the universal flow by changing how the next button
 * follows the password and which step is shown for SMS and stored logins. It also adds a VK
 * Connect entry point.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.auth.TwoStepAuthPresenterImpl

class UniversalTwoStepAuthPresenter(
    appContext: Context,
    currentTheme: TwoStepAuthPresenter.View.Theme,
    loginFlowInitiator: TwoStepAuthPresenter.LoginActions
) : TwoStepAuthPresenterImpl(appContext, loginFlowInitiator, currentTheme) {

    override fun onPasswordChanged(password: String?) {
        isNextBtnDisabled = password.isNullOrEmpty()
        nextBtnText = password
    }

    override fun showPasswordWithSmsStep() {
        switchStep(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS)
    }

    /**
     * Signs in through VK Connect (the fragment's onVkConnect, as binding does).
     */
    fun loginWithVkConnect() {
        onBindAccount()
    }

    override fun showStoredStep(login: String?) {
        // Switches to the step that is already current, so a stored login keeps the flow where it
        // is; the login argument is not read.
        switchStep(currentStep)
    }

}
