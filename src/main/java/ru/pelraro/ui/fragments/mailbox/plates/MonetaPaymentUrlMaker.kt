/*
 * Adds the payment's source to the JSON in a payment link's data query parameter, under
 * merchant_param.from, keeping the other JSON fields and returning the rebuilt link.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.utils.UriUtils

object MonetaPaymentUrlMaker {
    private const val GET_PARAM_NAME = "data"
    private const val MERCHANT_PARAM_KEY = "merchant_param"
    private const val MERCHANT_PARAM_FROM_KEY = "from"

    fun buildPaymentUrl(url: String, openedFrom: Source): String {
        val uri = Uri.parse(url)
        var rootJson: JSONObject? = null
        var merchantJson: JSONObject? = null
        if (uri.queryParameterNames.contains(GET_PARAM_NAME)) {
            val data = uri.getQueryParameter(GET_PARAM_NAME)!!
            // Data that is not a JSON object leaves rootJson null, and it is replaced by an empty
            // object. A merchant_param that is not an object keeps rootJson and replaces only
            // merchant_param.
            try {
                rootJson = JSONObject(data)
                if (!rootJson.has(MERCHANT_PARAM_KEY)) {
                    merchantJson = null
                } else {
                    merchantJson = rootJson.getJSONObject(MERCHANT_PARAM_KEY)
                }
            } catch (ignore: JSONException) {
            }
        }
        if (rootJson == null) {
            rootJson = JSONObject()
        }
        if (merchantJson == null) {
            merchantJson = JSONObject()
        }
        // Overwrites any existing from; example: data {"a":1} with MAILS_LIST_PLATE becomes
        // {"a":1,"merchant_param":{"from":"list"}}.
        merchantJson.put(MERCHANT_PARAM_FROM_KEY, openedFrom.analyticsName)
        rootJson.put(MERCHANT_PARAM_KEY, merchantJson)

        return UriUtils.replaceQueryParameter(uri, GET_PARAM_NAME, rootJson.toString()).toString()
    }

    enum class Source(val analyticsName: String) {
        MAILS_LIST_PLATE("list"),
        READ_EMAIL_OLD_PLATE("die"),
        READ_EMAIL_REDESIGNED_PLATE("redesigned_die_mail_read"),
        INSIDE_THREAD_REDESIGNED_PLATE("redesigned_die_thread")
    }
}
