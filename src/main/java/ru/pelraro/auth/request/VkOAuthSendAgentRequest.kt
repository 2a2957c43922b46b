/*
 * Adds two GET parameters to the agent-send OAuth request: "simple", fixed at 1, and "oauth2",
 * taken from AuthenticatorConfig. On success it can tag the result with an email. With the default
 * empty email, results pass through unchanged.
 */
package ru.pelraro.auth.request

import android.content.Context
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.data.cmd.server.AuthCommandStatus
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.CommandCallback
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "VKOauth2SendAgentRequest")
class VkOAuthSendAgentRequest(
    context: Context,
    hostProvider: CommandCallback,
    authUri: String,
    val email: String = ""
)
: OAuthSendAgentRequest(
    context,
    SendAgentParams(context),
    hostProvider,
    authUri
) {

    /**
     * Only an OK status combined with a non-empty email is wrapped in SOCIAL_AUTH_OK. Error
     * statuses, and OK with email "", return the base result as is.
     */
    override fun getResult(): Any {
        val result = super.getResult()
        if (result is CommandStatus.OK<*> && email.isNotEmpty()) {
            return AuthCommandStatus.SOCIAL_AUTH_OK(email, super.getResult())
        }
        return result
    }

    class SendAgentParams(context: Context) : OAuthSendAgentCommand.Params(context) {
        @Param(name = "simple", method = HttpMethod.GET)
        private val simple = 1

        @Param(name = "oauth2", method = HttpMethod.GET)
        private val oauth2 = if (AuthenticatorConfig.getInstance().isOauth2Enabled()) 1 else 0
    }

}
