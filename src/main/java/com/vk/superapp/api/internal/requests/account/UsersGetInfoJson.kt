package com.vk.superapp.api.internal.requests.account

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Возвращает информация о пользователе
 * @param userId — идентификатор пользователя. По умолчанию ищется текущий пользователь.
 */
class UsersGetInfoJson(userId: Long) : WebApiRequest<JSONObject>("users.get") {

    init {
        // A userId of 0 sends no user_id, so the request falls back to the current user.
        if (userId != 0L) {
            param("user_id", userId)
        }
        param("fields", "city,sex,country,photo_100,photo_200,timezone,bdate,photo_max_orig")
    }

    /**
     * Returns the whole envelope, not only the response field.
     */
    override fun parse(json: JSONObject): JSONObject {
        return json
    }
}
