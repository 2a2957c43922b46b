package ru.pelraro.auth.request

import android.content.Context
import ru.pelraro.network.CommandCallback
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandContext
import ru.pelraro.network.ResponseProcessor

/**
 * A request to the account server. A request reads the server's status through its own
 * [Delegate], which its own getResponseProcessor is handed.
 */
abstract class AuthRequestCommand<P, R> : NetworkCommand<P, R> {

    constructor(context: Context, params: P) : super(context, params)

    /** Sent where [callback] points (the host and the strategy's extra auth parameters). */
    constructor(context: Context, params: P, callback: CommandCallback?) : super(context, params, callback)

    final override fun getResponseProcessor(
        response: NetworkCommand.Response,
        commandContext: NetworkCommandContext<out NetworkCommand<*, *>>,
        delegate: CustomDelegate
    ): ResponseProcessor {
        return if (delegate is Delegate) {
            getResponseProcessor(response, commandContext, delegate)
        } else {
            super.getResponseProcessor(response, commandContext, delegate)
        }
    }

    protected open fun getResponseProcessor(
        response: NetworkCommand.Response,
        commandType: NetworkCommandContext<out NetworkCommand<*, *>>,
        delegate: Delegate
    ): ResponseProcessor = super.getResponseProcessor(response, commandType, delegate)

    open inner class Delegate : CustomDelegate()
}
