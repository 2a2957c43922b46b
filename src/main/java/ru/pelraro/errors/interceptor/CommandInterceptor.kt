/*
 * Passes the stored command to the error resolver only when the result is a success; in every case
 * it returns that same command, so callers always get the command back.
 */
package ru.pelraro.errors.interceptor

import ru.pelraro.errors.ErrorResolver
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandResult

class CommandInterceptor<R>(private val handler: ErrorResolver, private val command: Command<*, *>) : Interceptor<CommandResult<R>, Command<*, *>> {
    override suspend fun intercept(result: CommandResult<R>): Command<*, *> {
        when (result) {
            is CommandResult.SuccessExecutionResult -> handler.resolve(command)
            else -> Unit
        }
        return command
    }
}
