/*
 * GETs api/v1/user/security for the login and checks that the answer's "body" parses into a
 * SecurityInfo. Only then does it write that body's JSON text to the AccountManager entry of the
 * account for that login. The returned SecurityInfo holds the number of phones, the number of
 * extra emails and the password-change flag.
 */
package ru.pelraro.data.cmd.server

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Loads the account's security info and keeps its JSON as the account's
 * "account_key_security_info" user data, where the markdown security variables read it.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "security"])
@LogConfig(logLevel = Level.D, logTag = "EmailServerCommand")
class EmailServerCommand(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, EmailServerCommand.SecurityInfo>(context, params) {

    /**
     * A response that isn't JSON or has no "body" object fails with "json"; valid JSON lacking a
     * required field fails with "security info". In both cases nothing is written to the account.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): SecurityInfo {
        val security = try {
            JSONObject(response.respString).getJSONObject("body").toString()
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException("json", e)
        }
        val info = SecurityInfo.parse(security) ?: throw NetworkCommand.PostExecuteException("security info")
        // The account is looked up by login under the fixed account type, and the stored value is
        // the body's JSON text, not the parsed counts.
        AccountManager.get(context).setUserData(Account(params.login, "com.my.mail"), "account_key_security_info", security)
        log.d("Security info saved: $info")
        return info
    }

    data class SecurityInfo(val phonesCount: Int, val extraEmailsCount: Int, val needPassChange: Boolean) {
        companion object {
            /**
             * Null when the JSON lacks "phones", "extra_emails" or "need_pass_change".
             */
            @JvmStatic
            fun parse(json: String): SecurityInfo? = try {
                // {"phones":[1,2],"extra_emails":[],"need_pass_change":false} gives
                // SecurityInfo(2, 0, false); a "phones" value that isn't an array also yields
                // null.
                val obj = JSONObject(json)
                SecurityInfo(
                    obj.getJSONArray("phones").length(),
                    obj.getJSONArray("extra_emails").length(),
                    obj.getBoolean("need_pass_change")
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    private companion object {
        val log = Log.getLog(EmailServerCommand::class.java)
    }
}
