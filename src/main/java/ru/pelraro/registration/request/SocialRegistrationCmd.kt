/*
 * Runs social registration as a chain of commands: a registration call, a social check, then a
 * cookie request. Each step is added only after the previous one succeeds. After every command the
 * result is inspected, and either the next command is queued or the group result is set: to a
 * failure, or at the end to the authorization result. The shared AccountData gets the registration
 * token before the check command is built.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.auth.request.AuthResult2 as AuthorizeResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.registration.ui.AccountData

class SocialRegistrationCmd(
        private val context: Context,
        private val accountData: AccountData): CommandGroup<Either<AuthorizeResult?, CommandStatus<*>?>>() {
    /**
     * Failure status used when the registration response reports its token as not checked.
     */
    class PHONE_REQUIRED_STATUS : CommandStatus.ERROR<Any>()

    init {
        addCommand(RegSocialCmd(context, accountData))
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, executorProvider: ExecutorProvider?): R {
        val result: R = super.onExecuteCommand(command, executorProvider)
        when (command) {
            is RegSocialCmd -> {
                if(result !is CommandStatus.OK<*>) {
                    // A non-OK result is passed on as the failure; if it is not a CommandStatus,
                    // the failure carries null.
                    setResult(Either.factory.failure(result as? CommandStatus<*>))
                } else {
                    val resultData = (result.getData() as RegServerIdRequest.TokenResponse)
                    if (!resultData.isTokenChecked()) {
                        setResult(Either.factory.failure(PHONE_REQUIRED_STATUS()))
                    } else {
                        // The check command reads this token from the same AccountData, so it must
                        // be set before that command is added.
                        accountData.id = resultData.getRegToken()
                        addCommand(RegCheckSocialCmd(context, accountData))
                    }
                }
            }
            is RegCheckSocialCmd -> {
                if(result !is CommandStatus.OK<*>) {
                    setResult(Either.factory.failure(result as? CommandStatus<*>))
                } else {
                    val resultData = (result.getData() as RegServerCookieRequest.Result)
                    val cookieUrl = resultData.getCookieUrl()
                    if (cookieUrl != null && cookieUrl.isNotEmpty()) {
                        addCommand(CookieRequest(context, cookieUrl))
                    } else {
                        // A missing or empty cookie URL ends the chain, with the OK status itself
                        // passed as the failure.
                        setResult(Either.factory.failure(result as? CommandStatus<*>))
                    }
                }
            }
            is CookieRequest -> {
                if(result !is CommandStatus.OK<*>) {
                    setResult(Either.factory.failure(result as? CommandStatus<*>))
                } else {
                    setResult(Either.factory.success(result.getData() as AuthorizeResult))
                }
            }
        }
        // The raw result is returned unchanged; the group outcome travels only through setResult.
        return result
    }
}
