/*
 * Checks whether the user allows notifications from an app.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Проверка, разрешает ли пользователь отправку уведомлений.
 */
class AppsIsNotificationsAllowed(appId: Long) : WebApiRequest<Boolean>("apps.isNotificationsAllowed") {

    init {
        param("app_id", appId)
    }

    /**
     * Yields false when the response object or its is_allowed flag is missing.
     */
    override fun parse(json: JSONObject) =
        json.optJSONObject("response")
            ?.optBoolean("is_allowed")
            ?: false
}
