/*
 * Declares how the host receives analytics: initialization, named events with optional string
 * parameters, registration and login by user id, and parameter updates passed as a Bundle.
 */
package com.vk.superapp.bridges

import android.app.Application
import android.os.Bundle
import com.vk.superapp.api.dto.app.WebApiApplication

interface SuperappAnalyticsBridge {
    fun initialize(app: Application)
    fun isInitialized(): Boolean

    fun trackEvent(name: String)
    fun trackEvent(name: String, params: Map<String, String>)

    fun trackRegistration(userId: String)
    fun trackLogin(userId: String)

    /**
     * Has an empty default, so implementers may skip it.
     */
    fun trackClick(app: WebApiApplication) {}

    object Params {
        const val USER_ID = "USER_ID"
        const val USER_NAME = "USER_NAME"

        fun withId(id: String): Bundle {
            val params = Bundle()
            params.putString(USER_ID, id)
            return params
        }
    }

    fun updateParams(newParams: Bundle)
}
