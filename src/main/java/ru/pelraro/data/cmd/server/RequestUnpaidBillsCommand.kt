/*
 * Requests payment data with TORNADO_MPOP authorization by default and parses the optional unpaid
 * fines and the required unpaid bills counts into Result. After the command finishes, an OK,
 * uncancelled result is saved to UnpaidBillsStorage under the request's login. Any parse failure
 * is rethrown as PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.payments.bills.UnpaidBillsStorage
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "user", "paymentdata"])
@LogConfig(logLevel = Level.D, logTag = "RequestUnpaidBillsCommand")
class RequestUnpaidBillsCommand(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, RequestUnpaidBillsCommand.Result>(
        context,
        params
    ) {

    private fun storeUnpaidBills(result: Result) {
        val login = params.login
        // With a null or blank login, nothing is stored and only a warning is logged.
        if (login.isNullOrBlank()) {
            log.w("Account must not be empty!")
            return
        }
        UnpaidBillsStorage(context).save(login, result.finesCount, result.billsCount)
    }

    override fun getDefaultAuthorizationApiType(): MailAuthorizationApiType = MailAuthorizationApiType.TORNADO_MPOP

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        return try {
            val body = JSONObject(response.body).getJSONObject("body")

            // {"body":{"unpaid_bills":2}} gives Result(null, 2); a missing "unpaid_bills" throws
            // and ends in PostExecuteException.
            val finesCount = if (body.has("unpaid_fines")) {
                body.getInt("unpaid_fines")
            } else {
                null
            }
            val billsCount = body.getInt("unpaid_bills")
            log.i("Got result: fines=$finesCount, bills=$billsCount")
            Result(finesCount, billsCount)
        } catch (e: JSONException) {
            log.e("Failed to parse response!", e)
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun onDone() {
        super.onDone()

        // okData is read only after the base onDone, and only for an OK, uncancelled status.
        if (statusOK() && !isCancelled) {
            storeUnpaidBills(okData)
        }
    }

    data class Result(
        val finesCount: Int?,
        val billsCount: Int,
    )

    private companion object {
        val log = Log.getLog(RequestUnpaidBillsCommand::class.java)
    }
}
