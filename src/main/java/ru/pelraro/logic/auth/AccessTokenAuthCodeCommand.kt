/*
 * Parses the auth-code-by-access-token response into a Success result that carries the code, its
 * expiry, and the code verifier and login taken from the command params.
 */
package ru.pelraro.logic.auth

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import java.util.Calendar

class AccessTokenAuthCodeCommand(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) :
    GetAuthCodeByAccessTokenCommand(context, params) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): GetAuthCodeByAccessTokenCommand.Result {
        return try {
            // The expiry is the device clock at parse time plus expires_in seconds, so 600 gives
            // ten minutes from now.
            val expirationDate = Calendar.getInstance()
            val json = JSONObject(resp.respString)
            expirationDate.add(Calendar.SECOND, json.getInt("expires_in"))
            JSONObject(resp.respString).getString("code").let {
                GetAuthCodeByAccessTokenCommand.Result.Success(it, params.codeVerifier, expirationDate.time, params.login)
            }
        } catch (e: JSONException) {
            // A missing code or expires_in key, or a body that is not JSON, comes out as a
            // PostExecuteException.
            throw NetworkCommand.PostExecuteException("json error", e)
        }
    }

}
