/*
 * Adds an app to a community by sending both ids; the boolean result comes from WebBoolApiRequest.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebBoolApiRequest

/**
 * Позволяет добавить приложение в сообщество.
 */
class AppsAddToGroup(appId: Long, groupId: Long) : WebBoolApiRequest("apps.addToGroup") {

    init {
        param("app_id", appId)
        param("group_id", groupId)
    }
}
