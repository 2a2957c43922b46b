/*
 * Starts a letter payment with a POST request, and succeeds only when the reply body reports
 * transaction_status "success". Params wraps a MainParams, whose createParams builds the form
 * fields. It skips null or blank values and packs the token and the mail proxy values into JSON
 * strings. Replies go through PaymentInitProcessor, which sends status 102 to this command's
 * delegate. That delegate turns a 102 body carrying uid and retry_after into WAIT_AND_RETRY and
 * hands everything else to the base server delegate.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.apache.http.NameValuePair
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.ComplexParamsObject
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ParamNameValuePair
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.NetworkCommandContext as ResponseStatusMap
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AccountParams
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandMarker
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "payment", "letter", "init"])
@ServerCommandMarker
@LogConfig(logLevel = Level.D, logTag = "PaymentInitCommand")
internal class PaymentInitCommand(context: Context, params: PaymentInitCommand.Params) : PostServerRequest<PaymentInitCommand.Params, Unit>(context, params) {

    companion object {
        private val log = Log.getLog(PaymentInitCommand::class.java)
    }

    override fun getDefaultAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }

    /**
     * optString returns an empty string for a missing transaction_status, so an absent field fails
     * just like any value other than "success". A missing body or invalid JSON becomes a
     * PostExecuteException tagged json.
     */
    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun checkTransactionStatus(resp: NetworkCommand.Response) {
        try {
            val transactionStatus = JSONObject(resp.respString).getJSONObject("body")
                    .optString("transaction_status")
            if (transactionStatus != "success") {
                throw NetworkCommand.PostExecuteException("Transaction status is not success! Actual: $transactionStatus")
            }
        } catch (e: JSONException) {
            log.e("Parsing json failed", e)
            throw NetworkCommand.PostExecuteException("json", e)
        }
    }

    override fun getCustomDelegate(): NetworkCommand<Params, Unit>.CustomDelegate {
        // Extends the standard server delegate only for status 102; every other status reaches
        // super.onError unchanged.
        return object : ServerCommandBase<Params, Unit>.ServerCustomDelegate() {
            override fun onError(resp: NetworkCommand.Response): CommandStatus<*> {
                val status = getResponseStatus(resp.respString)
                // For status 102 the body must carry uid and retry_after; for example,
                // {"body":{"uid":"u1","retry_after":30}} yields WAIT_AND_RETRY("u1", 30).
                if (status.toInt() == 102) {
                    try {
                        val body = JSONObject(resp.respString).getJSONObject("body")
                        val uid = body.getString("uid")
                        val retryAfter = body.getLong("retry_after")
                        return MailCommandStatus.WAIT_AND_RETRY(uid, retryAfter)
                    } catch (e: JSONException) {
                        // A 102 reply without those fields is only logged and then falls through
                        // to the generic error handling below.
                        log.e("Failed to parse response", e)
                    }
                }
                return super.onError(resp)
            }
        }
    }

    /**
     * The command's result is Unit, so this step produces nothing and only throws when the
     * transaction is not successful.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response) {
        checkTransactionStatus(resp)
    }

    /**
     * Uses PaymentInitProcessor so that a 102 status reaches the onError handler above rather than
     * the default processing path.
     */
    override fun getResponseProcessor(resp: NetworkCommand.Response, mapOfStatuses: ResponseStatusMap<out NetworkCommand<*, *>>, delegate: NetworkCommand<Params, Unit>.CustomDelegate): ResponseProcessor {
        return PaymentInitProcessor(resp, delegate, resp, delegate)
    }

    override fun toString(): String {
        return params.toString()
    }

    /**
     * main is sent as a complex object, so its form fields come from MainParams.createParams
     * rather than from per-field annotations; login goes to AccountParams.
     */
    class Params(@Param(type = Param.Type.COMPLEX_OBJECT, method = HttpMethod.POST) private val main: MainParams?,
                 login: String) : AccountParams(login) {


        data class MailProxyVars(val from: String,
                                 val subject: String,
                                 val dateInSeconds: String)

        data class MainParams(private val token: String?,
                              private val merchant: String?,
                              private val receiver: String?,
                              private val amount: String?,
                              private val uid: String?,
                              val messageId: String?,
                              val paymentId: String?,
                              val mailProxyVars: MailProxyVars?
        ) : ComplexParamsObject {

            /**
             * Each optional field is added only when it is non-null and non-blank. A present token
             * is wrapped as {"token":...,"token_type":"android"} and sent under apay_tokens_info.
             */
            override fun createParams(): MutableList<NameValuePair> {
                val result = arrayListOf<NameValuePair>()
                token?.takeIf { it.isNotBlank() }?.let {
                    val appleTokenInfoJson = JSONObject()
                    appleTokenInfoJson.put("token", it)
                    appleTokenInfoJson.put("token_type", "android")
                    result += ParamNameValuePair("apay_tokens_info", appleTokenInfoJson.toString())
                }
                merchant?.takeIf { it.isNotBlank() }?.let {
                    result += ParamNameValuePair("merchant", merchant)
                }
                receiver?.takeIf { it.isNotBlank() }?.let {
                    result += ParamNameValuePair("receiver", receiver)
                }
                amount?.takeIf { it.isNotBlank() }?.let {
                    result += ParamNameValuePair("amount", amount)
                }
                uid?.takeIf { it.isNotBlank() }?.let {
                    result += ParamNameValuePair("uid", uid)
                }
                paymentId?.takeIf { it.isNotBlank() }?.let {
                    result += ParamNameValuePair("payment_id", it)
                }
                // The mail proxy values become a single merchant_param JSON string. Blank from,
                // subject or date are left out, and payed_from_client is always set. messageId is
                // used only here, as uidl, so it is dropped when mailProxyVars is null. For
                // example, from="a", subject="", dateInSeconds="100" and messageId="" give
                // {"mail_proxy_vars":{"from":"a","date":"100","payed_from_client":"android"}}.
                mailProxyVars?.run {
                    val mailProxyVarsData = JSONObject().apply {
                        from.takeIf { it.isNotBlank() }?.run { put("from", from) }
                        subject.takeIf { it.isNotBlank() }?.run { put("subject", subject) }
                        dateInSeconds.takeIf { it.isNotBlank() }?.run { put("date", dateInSeconds) }
                        put("payed_from_client", "android")
                    }

                    val merchantParamJson = JSONObject()
                    merchantParamJson.put("mail_proxy_vars", mailProxyVarsData)
                    messageId?.takeIf { it.isNotBlank() }?.let {
                        merchantParamJson.put("uidl", messageId)
                    }

                    result += ParamNameValuePair("merchant_param", merchantParamJson.toString())
                }

                return result
            }

            override fun toString(): String {
                return "Main(token=$token, merchant=$merchant, receiver=$receiver, amount=$amount, uid=$uid, " +
                        "messageId=$messageId, paymentId=$paymentId, mailProxyVars=$mailProxyVars)"
            }
        }

        companion object {
            /**
             * Builds params identified only by uid: every other field is null or blank, so
             * createParams emits just one pair. For example, create("u1", login) sends only
             * uid=u1.
             */
            fun create(uid: String, login: String) = Params(MainParams(
                    token = null,
                    merchant = "",
                    receiver = "",
                    amount = "",
                    uid = uid,
                    messageId = "",
                    paymentId = "",
                    mailProxyVars = null
            ), login)
        }
    }
}
