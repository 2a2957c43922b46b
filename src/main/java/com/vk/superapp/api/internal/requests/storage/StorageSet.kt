/*
 * Writes one string value under a key for an app through storage.set, with global sent as 1 or 0.
 */
package com.vk.superapp.api.internal.requests.storage

import com.vk.superapp.api.internal.WebBoolApiRequest

internal class StorageSet(
    key: String,
    value: String,
    appId: Long,
    global: Boolean
) : WebBoolApiRequest("storage.set") {
    init {
        param("key", key)
        param("value", value)
        param("app_id", appId)
        param("global", if (global) 1 else 0)
    }
}
