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

/**
 * Asks the server where an address of a city lies: the answer gives its latitude (to) and
 * longitude (toDetails), as the taxi plate saves them. The fields are address,
 * city, lat and lon.
 */
@UrlPath(pathSegments = ["api", "v1", "geocode"])
class AddressGeocodingRequestCommand(context: Context, params: Params) :
    GetServerRequest<AddressGeocodingRequestCommand.Params, AddressGeocodingRequestCommand.Address>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Address = try {
        val body = JSONObject(response.respString).getJSONObject("body")
        Address(body.getString("lat"), body.getString("lon"))
    } catch (e: JSONException) {
        throw NetworkCommand.PostExecuteException(e)
    }

    class Params(mailboxContext: MailboxContext,
                 @Param(name = "address", method = HttpMethod.GET) val address: String,
                 @Param(name = "city", method = HttpMethod.GET) val city: String) : AccountParams(mailboxContext.login)

    class Address(val to: String, val toDetails: String)
}
