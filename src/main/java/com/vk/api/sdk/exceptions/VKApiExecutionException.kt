package com.vk.api.sdk.exceptions

import org.json.JSONObject

/**
 * An error the server answered a method with. message is the text of the error; it is meant for
 * the user only when hasLocalizedMessage is set.
 */
open class VKApiExecutionException @JvmOverloads constructor(
    val code: Int,
    val apiMethod: String,
    val hasLocalizedMessage: Boolean,
    detailMessage: String,
    private val error: JSONObject? = null
) : VKApiException(detailMessage) {

    /**
     * The server's own, not translated text of the error.
     */
    val errorMsg: String?
        get() = error?.optString("error_msg", null)

    val userBanInfo: JSONObject?
        get() = error?.optJSONObject("ban_info")

    internal companion object {
        /**
         * "error_text" is preferred over "error_msg" and marks the message as translated.
         */
        fun parse(error: JSONObject, apiMethod: String): VKApiExecutionException {
            val hasLocalizedMessage = error.has("error_text")
            val message = if (hasLocalizedMessage) error.optString("error_text") else error.optString("error_msg")
            return VKApiExecutionException(error.optInt("error_code", -1), apiMethod, hasLocalizedMessage, message, error)
        }
    }
}
