/*
 * Turns a command result into its value or an exception. A success gives back its result;
 * cancelled or interrupted results, and failures the handler takes care of, all end as
 * CancellationException.
 */
package ru.pelraro.errors.interceptor

import ru.pelraro.errors.ErrorHandler
import ru.pelraro.mailbox.cmd.CommandResult
import java.util.concurrent.CancellationException

class ErrorInterceptor<R>(
    private val handler: ErrorHandler
) : Interceptor<CommandResult<R>, R> {

    override suspend fun intercept(result: CommandResult<R>): R {
        return when (result) {
            is CommandResult.SuccessExecutionResult ->
                result.result
            is CommandResult.ExceptionResult -> {
                // An exception result that carries no exception is treated as a cancellation.
                val failure = result.exception ?: throw CancellationException()
                // An error taken care of by the handler ends the call as cancelled
                if (handler.handle(failure)) {
                    throw CancellationException()
                }
                // A failure the handler did not take care of is rethrown unchanged.
                throw failure
            }
            is CommandResult.Cancelled,
            is CommandResult.Interrupted ->
                throw CancellationException()
        }
    }
}
