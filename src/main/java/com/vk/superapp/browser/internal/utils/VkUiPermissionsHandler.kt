package com.vk.superapp.browser.internal.utils

/**
 * Keeps the device permissions a mini-app has been granted, by their server key.
 */
interface VkUiPermissionsHandler {

    fun addPermission(permission: Permissions)

    fun hasPermission(permission: Permissions): Boolean

    enum class Permissions(val key: String)
}
