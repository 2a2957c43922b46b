/*
 * Fetches bonus promos over GET and returns the response body's "data" JSON array re-serialized as
 * a string. The custom delegate takes the status from the body's "status" field;
 * BonusResponseProcessor handles 401 itself and passes other codes to the base processor.
 * BonusHostProvider swaps only the request URL, which preferences can override, and delegates the
 * rest to the default host provider. Auth params are added only under the TORNADO API type.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.preference.PreferenceManager
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.CommandCallback
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandContext
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.serverapi.BonusResponseProcessorBase
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandParams
import ru.pelraro.serverapi.ServerRequestMarker
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@ServerRequestMarker
@LogConfig(logLevel = Level.D, logTag = "BonusRequestCommand")
class BonusRequestCommand(context: Context, mailboxContext: MailboxContext) : GetServerRequest<ServerCommandParams, String>(context, ServerCommandParams(ContentHelper.getLogin(mailboxContext), ContentHelper.getAuthParams(mailboxContext))) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): String {
        // getJSONArray throws JSONException when the body is not a JSON object or has no "data"
        // array.
        return JSONObject(resp.body).getJSONArray("data").toString()
    }

    override fun getCustomDelegate(): NetworkCommand<ServerCommandParams, String>.CustomDelegate? = object : ServerCommandBase<ServerCommandParams, String>.ServerCustomDelegate() {

        // Works on the status text, which is parsed as a JSON object, not on the HTTP code.
        override fun getResponseStatusImpl(status: String?): String {
            var realStatus = "-1" // make sure default status is considered error
            try {
                // {"status":403} gives "403", {} gives "200", and a body that is not a JSON object
                // throws, leaving "-1".
                realStatus = JSONObject(status).optInt("status", 200).toString()
            } catch (ignored: JSONException) {

            }
            return realStatus
        }

        public override fun onError(networkCommandResult: NetworkCommand.Response?): CommandStatus<*> {
            // With a response, its HTTP status code goes into the error status; a null response
            // falls back to the parent's error handling.
            return networkCommandResult?.let {
                CommandStatus.ERROR_WITH_STATUS_CODE(networkCommandResult.statusCode)
            } ?: super.onError(networkCommandResult)
        }
    }


    override fun getHostProvider(): CommandCallback {
        // Builds a new wrapper on each call, so preference changes take effect on the next
        // request.
        return BonusHostProvider(super.getHostProvider(), PreferenceManager.getDefaultSharedPreferences(context))
    }

    override fun getResponseProcessor(
        response: NetworkCommand.Response?,
        commandContext: NetworkCommandContext<out NetworkCommand<*, *>>?,
        customDelegate: NetworkCommand<ServerCommandParams, String>.CustomDelegate
    ): ResponseProcessor {
        // The delegate handed over here is also the one BonusResponseProcessor calls for 401
        // responses.
        return BonusResponseProcessor(customDelegate, response, response, customDelegate)
    }

    override fun addAuthParams(builder: Uri.Builder?) {
        // Auth params are passed only when working over the Tornado API
        if (getAuthorizationApiType() == MailAuthorizationApiType.TORNADO) {
            super.addAuthParams(builder)
        }
    }

    override fun hasCustomHost() = true

    override fun getLoggerParamName(): String = "bonus_offline"

    internal class BonusResponseProcessor(
        private val customDelegate: NetworkCommand<*, *>.CustomDelegate,
        response: NetworkCommand.Response?,
        baseResponse: NetworkCommand.Response?,
        baseDelegate: NetworkCommand<*, *>.CustomDelegate
    ) : BonusResponseProcessorBase(baseResponse, baseDelegate) {

        /**
         * Only 401 is handled here; every other code follows the base processor's rules.
         */
        override fun processResponse(responseStatus: Int): CommandStatus<*> = when (responseStatus) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // The qualifier follows the authenticator singleton's mode at the moment the
                // response is processed.
                val qualifier = if (AuthenticatorConfig.getInstance().isTokenAuthorization()) "token" else "user"
                customDelegate.onUnauthorized(qualifier)
            }
            else -> super.processResponse(responseStatus)
        }
    }

    /**
     * Wraps the default host provider. Only the URL is replaced with the bonus endpoint, its scheme
     * and host from the "bonus_scheme" and "bonus_host" preferences when set (the fixed ones
     * otherwise), while platform params, user agent and signing are delegated.
     */
    internal class BonusHostProvider(private val hostProvider: CommandCallback,
                                     private val prefs: SharedPreferences) : CommandCallback {

        override fun getPlatformSpecificParams(builder: Uri.Builder?) {
            hostProvider.getPlatformSpecificParams(builder)
        }

        override fun getUrlBuilder(): Uri.Builder {
            val uri = Uri.parse("https://bonus.provider.example/api/offline/promos.main")
            // Each preference replaces its part only when set. The path always comes from the
            // fixed URI. The host is set as an encoded authority, so a value like "localhost:8080"
            // keeps its port.
            return Uri.Builder().scheme(prefs.getString("bonus_scheme", uri.scheme))
                    .encodedAuthority(prefs.getString("bonus_host", uri.encodedAuthority)).encodedPath(uri.path)
        }

        override fun getUserAgent(): String? {
            return hostProvider.getUserAgent()
        }

        override fun sign(builder: Uri.Builder?, signer: CommandCallback.SignParams?) {
            hostProvider.sign(builder, signer)
        }
    }
}
