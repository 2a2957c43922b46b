package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.beta.BetaState
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest

/**
 * Asks the mail server for the app's beta: the build number the beta is for and the second at
 * which it ends.
 */
@UrlPath(pathSegments = ["api", "v1", "beta", "state"])
class RequestBetaStateCommand(context: Context) : GetServerRequest<Void?, BetaState>(context, null) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): BetaState = try {
        val body = JSONObject(response.respString).getJSONObject("body")
        BetaState(body.getInt("build_number"), body.getLong("expired_date"))
    } catch (e: JSONException) {
        throw NetworkCommand.PostExecuteException(e)
    }
}
