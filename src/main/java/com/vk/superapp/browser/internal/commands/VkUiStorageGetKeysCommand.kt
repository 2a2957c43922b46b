/*
 * Reads paging params from the call, lists the keys in the storage api for the signed-in user, and
 * answers STORAGE_GET_KEYS with the api's result under "keys". Bad JSON gives INVALID_PARAMS, and
 * a failed request is reported with its message.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Lists a page of the keys in the app's storage of the current user ("offset", "count").
 */
class VkUiStorageGetKeysCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        val params = try {
            JSONObject(data ?: "")
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // Only "count" is required; a missing or non-numeric "offset" reads as 0 through optInt,
        // and so does a non-numeric count.
        if (!params.has("count")) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // With no signed-in user, the id falls back to 0L.
        val userId = superappAuth.auth?.userId ?: 0L
        disposables?.add(
            superappApi.storage.sendStorageGetKeys(userId, false, params.optInt("offset"), params.optInt("count"))
                .subscribe(
                    { bridge?.sendEventOK(JsApiMethodType.STORAGE_GET_KEYS, JSONObject().put("keys", it)) },
                    { bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, it) }
                )
        )
    }
}
