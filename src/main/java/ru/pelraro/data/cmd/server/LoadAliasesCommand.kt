/*
 * Fetches the aliases of the login in the params using TORNADO_MPOP authorization. Each element of
 * the answer's top-level body array becomes an Alias owned by that login.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.Alias
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Loads the account's aliases: the "body" array of addresses, each made an Alias of the login.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "aliases"])
@LogConfig(logLevel = Level.D, logTag = "LoadAliasesCommand")
class LoadAliasesCommand(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, List<Alias>>(context, params) {

    override fun getDefaultAuthorizationApiType(): MailAuthorizationApiType = MailAuthorizationApiType.TORNADO_MPOP

    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<Alias> {
        try {
            // Here body is itself the array, not an object that wraps one. A missing or non-array
            // body throws JSONException, which becomes a PostExecuteException. An empty array
            // gives an empty list.
            val body = JSONObject(response.body).getJSONArray("body")
            return (0 until body.length()).map {
                Alias.Builder().setAccount(params.login).setAlias(body.getString(it)).build()
            }
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
