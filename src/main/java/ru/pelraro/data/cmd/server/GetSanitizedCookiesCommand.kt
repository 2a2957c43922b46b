package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.login
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AccountParams
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailCookie

/**
 * Asks the server which cookies of the account a page of the service may be given: the page's
 * address goes as url and the account's stored cookies go along in the Cookie header; the answer's
 * body lists the cookies to keep as cookie strings. The fields are url
 * and cookies.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "cookies", "sanitize"])
class GetSanitizedCookiesCommand(context: Context, mailboxContext: MailboxContext, pageUrl: String, cookies: List<MailCookie>) :
    GetServerRequest<GetSanitizedCookiesCommand.Params, GetSanitizedCookiesCommand.Result>(context,
        Params(mailboxContext.login, pageUrl, cookies.joinToString("; ") { it.toCookiePair() })) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result = try {
        val list = JSONObject(response.respString).getJSONObject("body").getJSONArray("cookies")
        Result((0 until list.length()).map { list.getString(it) })
    } catch (e: JSONException) {
        throw NetworkCommand.PostExecuteException(e)
    }

    class Params(login: String,
                 @Param(name = "url", method = HttpMethod.GET) val url: String,
                 @Param(name = "Cookie", method = HttpMethod.HEADER_ADD) val cookies: String) : AccountParams(login)

    class Result(val cookies: List<String>)
}
