package ru.pelraro.registration.ui

import ru.pelraro.auth.request.AuthResult2
import ru.pelraro.auth.request.AuthorizeRequestCommand

/**
 * Every result of a social registration means the account exists; the kind is passed on so the
 * receiver can finish the login.
 */
class RegistrationResultVisitor(private val receiver: SignupConfirmDelegate.ConfirmResultReceiver) : AuthResult2.AuthResultVisitor<Unit> {

    override fun visit(result: AuthorizeRequestCommand.AuthCodeResult) =
            receiver.onAccountRegistered(SignupConfirmDelegate.RegistrationResult.AUTH_CODE)

    override fun visit(result: AuthorizeRequestCommand.CaptchaResult) =
            receiver.onAccountRegistered(SignupConfirmDelegate.RegistrationResult.CAPTCHA)

    override fun visit(result: AuthorizeRequestCommand.SecondStepResult) =
            receiver.onAccountRegistered(SignupConfirmDelegate.RegistrationResult.SECOND_STEP)
}
