/*
 * Exchanges a social-account token for a bind token. It POSTs the token as form field "token" to
 * api/v1/account/social/bind/init, with an X-Mobile-App header read from a string resource. It
 * then reads "body.token" from the JSON reply into BindInitResult. Server replies go through
 * ServerResponseProcessor with the custom delegate below, which takes the status from the reply's
 * top-level "status" field.
 */
package ru.pelraro.auth.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.R
import ru.pelraro.data.cmd.server.ServerResponseProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandContext as CommandHolder
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath as PathSegments
import ru.pelraro.network.HostConfig as RequestPreferencesSource
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@PathSegments(pathSegments = ["api", "v1", "account", "social", "bind", "init"])
@RequestPreferencesSource(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@LogConfig(logLevel = Level.V, logTag = "BindInitRequest")
class BindInitRequest(context: Context, agToken: String) : AuthRequestCommand<BindInitRequest.BindInitParams, BindInitRequest.BindInitResult>(
    context,
    BindInitParams(
        agToken = agToken,
        mobileAppHeader = context.getString(R.string.auth_csrf_header)
    )
) {
    /**
     * Any missing "body" object or "token" string makes getJSONObject/getString throw
     * JSONException, so there is no empty-token fallback here. For example,
     * {"body":{"token":"abc"}} yields bindToken "abc".
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): BindInitResult {
        val responseBody = resp.getRespString()
        val bindToken = JSONObject(responseBody)
            .getJSONObject("body")
            .getString("token")

        return BindInitResult(
            bindToken = bindToken
        )
    }

    override fun getCustomDelegate() = object : Delegate() {
        // Turns the integer "status" into a string, so {"status":200} gives "200". Unparsable
        // JSON, or a missing or non-integer status, gives the sentinel "-1" instead of throwing.
        override fun getResponseStatusImpl(response: String): String {
            return try {
                JSONObject(response).getInt("status").toString()
            } catch (e: JSONException) {
                "-1"
            }
        }

        // For this request, a folder-access-denied outcome becomes a plain ERROR status with no
        // payload.
        override fun onFolderAccessDenied(): CommandStatus<*> {
            return CommandStatus.ERROR<Any>()
        }
    }

    override fun getResponseProcessor(
        response: NetworkCommand.Response,
        commandType: CommandHolder<out NetworkCommand<*, *>>,
        delegate: Delegate
    ): ResponseProcessor {
        // The processor gets the raw response and the delegate passed in, which is the custom
        // delegate above when the framework uses getCustomDelegate.
        return ServerResponseProcessor(response, delegate)
    }

    class BindInitParams(
        @Param(method = HttpMethod.POST, name = "token")
        private val agToken: String,
        @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
        private val mobileAppHeader: String
    )

    class BindInitResult(
        val bindToken: String
    )
}
