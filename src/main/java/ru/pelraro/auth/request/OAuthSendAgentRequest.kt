/*
 * Wraps an OAuthSendAgentCommand in AuthorizeBaseRequest, building the command from the same
 * context, callback and auth URI. The two constructors differ only in whether explicit Params are
 * passed. The class is open so subclasses can supply their own parameter set.
 */
package ru.pelraro.auth.request

import android.content.Context
import ru.pelraro.network.CommandCallback
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "OAuthSendAgentRequest")
open class OAuthSendAgentRequest : AuthorizeBaseRequest<OAuthSendAgentCommand> {
    constructor(context: Context, callback: CommandCallback, authUri: String) : super(context, OAuthSendAgentCommand(context, callback, authUri))
    constructor(context: Context, params: OAuthSendAgentCommand.Params, callback: CommandCallback, authUri: String) : super(context, OAuthSendAgentCommand(context, params, callback, authUri))
}
