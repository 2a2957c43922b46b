/*
 * Contract for handlers that turn load parameters into a command and declare their content types,
 * with an optional hook that receives the command's result.
 */
package ru.pelraro.loader2

import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

interface LoadMailsHandler<ID> {
    val contentTypes: Array<String>

    fun createCommand(params: LoadMailsParams<ID>): Command<*, *>

    fun onResult(loadMailsParams: LoadMailsParams<ID>, result: Any) {}
}
