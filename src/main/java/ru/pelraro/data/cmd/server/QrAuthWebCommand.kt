package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AccountParams
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Signs the web page of a scanned QR code's token in with the chosen account's session; the
 * result is that login. A token the server does not know (any more) answers QR_TOKEN_NOT_FOUND.
 */
@UrlPath(pathSegments = ["api", "v1", "qr", "auth"])
@LogConfig(logLevel = Level.D, logTag = "QrAuthWebCommand")
class QrAuthWebCommand(context: Context, params: Params) : PostServerRequest<QrAuthWebCommand.Params, String>(context, params) {

    override fun getDefaultAuthorizationApiType(): MailAuthorizationApiType = MailAuthorizationApiType.TORNADO_MPOP

    override fun onPostExecuteRequest(response: NetworkCommand.Response): String = params.login

    override fun getCustomDelegate(): CustomDelegate = QrTokenDelegate()

    /**
     * The server answers a token it does not know with status 400.
     */
    inner class QrTokenDelegate : ServerCustomDelegate() {
        override fun onBadRequest(json: JSONObject?): CommandStatus<*> = MailCommandStatus.QR_TOKEN_NOT_FOUND(json)
    }

    class Params(@Param(method = HttpMethod.POST, name = "token") val token: String, login: String) : AccountParams(login)
}
