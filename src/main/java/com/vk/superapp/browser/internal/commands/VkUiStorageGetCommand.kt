/*
 * Reads the string array "keys" from the call and asks the storage api for their values for the
 * signed-in user. It answers STORAGE_GET with the api's result under "keys".
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the values of the page's "keys" from the app's storage of the current user.
 */
class VkUiStorageGetCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        val keys = try {
            // optJSONArray gives null both when "keys" is absent and when it is not an array, so a
            // single string key is reported as MISSING_PARAMS. The return leaves execute from
            // inside the try.
            val array = JSONObject(data ?: "").optJSONArray("keys")
            if (array == null) {
                bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }
            // Copies the JSON array into a String array of the same length; an empty array is
            // passed on as it is.
            Array(array.length()) { array.getString(it) }
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // With no signed-in user, the id falls back to 0L.
        val userId = superappAuth.auth?.userId ?: 0L
        disposables?.add(
            superappApi.storage.sendStorageGet(keys, userId, false).subscribe(
                { bridge?.sendEventOK(JsApiMethodType.STORAGE_GET, JSONObject().put("keys", it)) },
                { bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, it) }
            )
        )
    }
}
