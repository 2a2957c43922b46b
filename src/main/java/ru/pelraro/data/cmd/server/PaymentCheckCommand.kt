/*
 * Asks the server, with a GET request, for the fee and total charge of a letter payment, and
 * parses both from the JSON reply. Params supplies merchant, receiver and amount as GET parameters
 * and hands the account to AccountParams. The reply passes through onPostExecuteRequest into
 * parseResult, which reads the values from the body object. Any JSON problem ends as a
 * PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AccountParams
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "paycheck"])
@LogConfig(logLevel = Level.D, logTag = "PaymentCheckCommand")
internal class PaymentCheckCommand(context: Context, params: PaymentCheckCommand.Params) : GetServerRequest<PaymentCheckCommand.Params, PaymentCheckCommand.PaymentCheckResult>(context, params) {

    data class Params(@Param(name = "merchant", method = HttpMethod.GET) val merchant: String,
                      @Param(name = "receiver", method = HttpMethod.GET) private val receiver: String,
                      @Param(name = "amount", method = HttpMethod.GET) private val amount: String,
                      private val account: String) : AccountParams(account)

    companion object {
        private val log = Log.getLog(PaymentCheckCommand::class.java)
    }

    override fun getDefaultAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }

    /**
     * A reply that is not valid JSON, or that lacks body, fee or amount_total, raises
     * JSONException. It is logged and rethrown as PostExecuteException, so callers see a single
     * failure type.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): PaymentCheckResult {
        try {
            return parseResult(JSONObject(resp.respString))
        } catch (e: JSONException) {
            log.e("Parsing json failed!", e)
            throw NetworkCommand.PostExecuteException("json", e)
        }
    }

    @Throws(JSONException::class)
    private fun parseResult(obj: JSONObject): PaymentCheckResult {
        // getJSONObject and getString throw when a key is absent, so a reply like
        // {"body":{"fee":"10"}} fails instead of yielding a partial result.
        val body = obj.getJSONObject("body")

        return PaymentCheckResult(body.getString("fee"), body.getString("amount_total")).apply {
            log.i("Result has been parsed: $this")
        }
    }

    /**
     * The amounts stay as the strings the server returned, and no numeric parsing happens.
     */
    data class PaymentCheckResult(val feeAmount: String, val totalPrice: String) {
        override fun toString(): String {
            return "Result(feeAmount=$feeAmount, totalPrice=$totalPrice)"
        }
    }

    override fun getCustomDelegate(): NetworkCommand<Params, PaymentCheckResult>.CustomDelegate {
        return ServerCustomDelegate()
    }

    /**
     * Params is a data class, so this prints merchant, receiver, amount and account.
     */
    override fun toString(): String {
        return params.toString()
    }
}
