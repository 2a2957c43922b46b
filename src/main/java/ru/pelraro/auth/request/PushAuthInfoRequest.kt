/*
 * The login goes in the GET "login" parameter. The answer's status is read by the custom delegate,
 * which ServerResponseProcessor is handed. The result is then built from the answer's "body"
 * object.
 */
package ru.pelraro.auth.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.server.ServerResponseProcessor
import ru.pelraro.network.HostConfig
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandContext
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.UrlPath
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks the account server whether a login can confirm its sign-in by push, and how it signs in.
 * An auth type the answer lacks or this app does not know is PASSWORD.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "auth", "push", "info"])
@HostConfig(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@LogConfig(logLevel = Level.V, logTag = "PushAuthInfoRequest")
class PushAuthInfoRequest(context: Context, params: Params) :
    AuthRequestCommand<PushAuthInfoRequest.Params, PushAuthInfoRequest.Result>(context, params) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Result {
        // getJSONObject throws JSONException when "body" is missing. Nothing here catches it, so
        // it leaves this method.
        val body = JSONObject(resp.getRespString()).getJSONObject("body")
        // The match ignores case, so "Password" picks PASSWORD. optString gives an empty string
        // for a missing field, which matches no constant, so the type falls back to PASSWORD.
        val authType = AuthType.values().firstOrNull { it.name.equals(body.optString("auth_type"), true) }
        // optBoolean gives false for a missing or non-boolean field.
        return Result(body.optBoolean("supported"), body.optBoolean("available"), authType ?: AuthType.PASSWORD)
    }

    override fun getCustomDelegate() = object : Delegate() {
        override fun getResponseStatusImpl(response: String): String {
            return try {
                // {"status":200} gives "200". A body that is not JSON, or has no integer status,
                // gives "-1".
                JSONObject(response).getInt("status").toString()
            } catch (e: JSONException) {
                "-1"
            }
        }
    }

    /**
     * ServerResponseProcessor is given the delegate it receives here, which for this request is
     * the one from getCustomDelegate.
     */
    override fun getResponseProcessor(
        response: NetworkCommand.Response,
        commandType: NetworkCommandContext<out NetworkCommand<*, *>>,
        delegate: Delegate
    ): ResponseProcessor = ServerResponseProcessor(response, delegate)

    class Params(
        @Param(method = HttpMethod.GET, name = "login")
        val login: String
    )

    class Result(val isSupported: Boolean, val isAvailable: Boolean, val authType: AuthType)
}
