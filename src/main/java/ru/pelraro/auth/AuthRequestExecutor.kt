package ru.pelraro.auth

import android.accounts.AccountManager
import android.os.Bundle
import ru.pelraro.auth.request.AuthCommandBase
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder
import ru.pelraro.mailbox.cmd.ObservableFuture
import java.util.concurrent.ExecutionException

/**
 * Runs a sign-in request and waits for it, on the caller's thread (the account authenticator's
 * binder thread or a sign-in worker, never the main thread). A run that fails leaves its message
 * in the sign-in bundle under AccountManager.KEY_ERROR_MESSAGE and an ERROR status on the request.
 */
object AuthRequestExecutor {

    /**
     * Runs a step that opens the mail server's session; the step keeps its status (getResult).
     */
    @JvmStatic
    fun execute(request: AuthCommandBase, extras: Bundle?) {
        await(request.execute(ExecutorProviderHolder.getProvider()), request as? Command<*, *>, extras)
    }

    /**
     * Runs a request of the account server and answers its status; ERROR when it could not run.
     */
    @JvmStatic
    fun executeWithStatus(request: Command<*, *>, extras: Bundle?): CommandStatus<*> {
        return await(request.execute(ExecutorProviderHolder.getProvider()), request, extras) as? CommandStatus<*>
            ?: CommandStatus.ERROR<Any>()
    }

    private fun await(future: ObservableFuture<*>, request: Command<*, *>?, extras: Bundle?): Any? {
        val failure: Throwable = try {
            return future.getOrThrow()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            e
        } catch (e: ExecutionException) {
            e.cause ?: e
        }
        extras?.putString(AccountManager.KEY_ERROR_MESSAGE, failure.toString())
        val error = CommandStatus.ERROR<Any>()
        @Suppress("UNCHECKED_CAST")
        (request as Command<Any?, Any?>?)?.setResult(error)
        return error
    }
}
