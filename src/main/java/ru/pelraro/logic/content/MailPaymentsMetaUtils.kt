/*
 * Holds helpers for payment metadata kept as org.json objects: status-update checks, filtering and
 * indexing arrays by "@type", and parsing the first entry of a JSON array string. Status checks
 * allow the update when a field is absent or unreadable. The only transition they reject is
 * leaving SUCCESS.
 */
package ru.pelraro.logic.content

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailPaymentsMetaUtils")
object MailPaymentsMetaUtils {
    private val log = Log.getLog(MailPaymentsMetaUtils::class.java)

    /**
     * Only the "status" key of the update is inspected, so any other field change is allowed. A
     * JSONException here is logged and treated as allowed.
     */
    @JvmStatic
    fun isUpdateAllowed(sourceMeta: JSONObject, updatedFields: JSONObject): Boolean {
        try {
            if (updatedFields.has("status")) {
                val newStatus = updatedFields.getString("status")
                return isStatusChangeAllowed(sourceMeta, MailPaymentsMeta.Status.fromValue(newStatus))
            }
        } catch (e: JSONException) {
            log.e("Error has occurred!", e)
        }
        return true
    }

    /**
     * For example, an old status of SUCCESS with any other new status returns false, while a
     * missing old status returns true.
     */
    @JvmStatic
    fun isStatusChangeAllowed(sourceMeta: JSONObject, newStatus: MailPaymentsMeta.Status): Boolean {
        try {
            if (sourceMeta.has("status")) {
                val oldStatus = sourceMeta.getString("status")
                return isStatusTransitionAllowed(MailPaymentsMeta.Status.fromValue(oldStatus), newStatus)
            }
        } catch (e: JSONException) {
            log.e("Error has occurred!", e)
        }
        return true
    }

    @JvmStatic
    fun filterKnownTypes(metaArray: JSONArray): JSONArray? {
        val outArray = JSONArray()
        val len = metaArray.length()
        for (i in 0 until len) {
            val meta = metaArray.getJSONObject(i)
            // An entry is kept only when Type.fromValue recognises its "@type", and kept entries
            // keep their order. A non-object element makes getJSONObject throw.
            val type = meta.optString("@type")
            if (MailPaymentsMeta.Type.fromValue(type) != null) {
                outArray.put(meta)
            }
        }
        return outArray
    }

    /**
     * The occurrence is zero-based: for types [A, B, A], asking for A with occurrence 1 returns 2.
     * A missing type or an occurrence that is too large returns -1.
     */
    @JvmStatic
    fun findIndexOfType(type: MailPaymentsMeta.Type, occurrence: Int, array: JSONArray): Int {
        val targetType = type.toJsonValue()
        var typeCount = 0
        val len = array.length()
        for (i in 0 until len) {
            val meta = array.getJSONObject(i)
            val elementType: String = meta.optString("@type", "")
            if (targetType == elementType) {
                if (typeCount == occurrence) {
                    return i
                }
                typeCount++
            }
        }
        return -1
    }

    // A successful payment may only stay successful
    private fun isStatusTransitionAllowed(
            oldStatus: MailPaymentsMeta.Status,
            newStatus: MailPaymentsMeta.Status
    ): Boolean {
        return oldStatus != MailPaymentsMeta.Status.SUCCESS || newStatus == MailPaymentsMeta.Status.SUCCESS
    }

    /**
     * Null, blank or empty-array input gives null, and only the first element is parsed. Malformed
     * JSON throws from the JSONArray constructor.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parsePaymentsMeta(paymentsData: String?): MailPaymentsMeta? {
        if (paymentsData != null && !paymentsData.isBlank()) {
            val jsonArray = JSONArray(paymentsData)
            if (jsonArray.length() > 0) {
                return MailPaymentsMetaParser.parse(jsonArray.getJSONObject(0))
            }
        }
        return null
    }
}
