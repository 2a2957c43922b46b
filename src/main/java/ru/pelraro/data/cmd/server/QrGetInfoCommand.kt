package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks the server what a scanned web sign-in QR code's token stands for: the profile the web page
 * already knows (empty when none) and the login it asks for. A token the server does not know
 * (any more) answers QR_TOKEN_NOT_FOUND.
 */
@UrlPath(pathSegments = ["api", "v1", "qr", "info"])
@LogConfig(logLevel = Level.D, logTag = "QrGetInfoCommand")
class QrGetInfoCommand(context: Context, params: Params) : GetServerRequest<QrGetInfoCommand.Params, QrGetInfoCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val body = JSONObject(response.body).getJSONObject("body")
            return Result(body.optString("profile"), body.optString("login"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun getCustomDelegate(): CustomDelegate = QrTokenDelegate()

    /**
     * The server answers a token it does not know with status 400.
     */
    inner class QrTokenDelegate : ServerCustomDelegate() {
        override fun onBadRequest(json: JSONObject?): CommandStatus<*> = MailCommandStatus.QR_TOKEN_NOT_FOUND(json)
    }

    class Params(@Param(name = "token") val token: String)

    data class Result(val profile: String, val login: String)
}
