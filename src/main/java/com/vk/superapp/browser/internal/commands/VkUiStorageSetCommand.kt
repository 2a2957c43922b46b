/*
 * Parses the call, requires "key", and asks the storage api to save "value" under it for the
 * signed-in user. The api's boolean result decides between the ok data and UNKNOWN_ERROR, and a
 * failed request is reported with its message.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Stores the page's "value" under "key" in the app's storage of the current user.
 */
class VkUiStorageSetCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        val params = try {
            JSONObject(data ?: "")
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // Only "key" is required; a missing "value" is stored as the empty string that optString
        // returns.
        if (!params.has("key")) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // With no signed-in user, the id falls back to 0L.
        val userId = superappAuth.auth?.userId ?: 0L
        disposables?.add(
            superappApi.storage.sendStorageSet(params.getString("key"), params.optString("value"), userId, false)
                .subscribe(
                    {
                        // The request can succeed and still return false, which is answered as
                        // UNKNOWN_ERROR.
                        if (it) {
                            bridge?.sendEventOK(JsApiMethodType.STORAGE_SET, BaseWebBridge.makeDataResultOk())
                        } else {
                            bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.UNKNOWN_ERROR)
                        }
                    },
                    { bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, it) }
                )
        )
    }
}
