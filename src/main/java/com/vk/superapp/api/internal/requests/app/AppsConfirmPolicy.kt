/*
 * Confirms the app policy for the given app id; parse ignores the body and reports true for any
 * parsed reply.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsConfirmPolicy(appId: Long) : WebApiRequest<Boolean>("apps.confirmPolicy") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(json: JSONObject): Boolean {
        return true
    }
}
