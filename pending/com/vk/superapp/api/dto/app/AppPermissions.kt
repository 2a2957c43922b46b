package com.vk.superapp.api.dto.app

import com.vk.auth.api.models.AppScope

/**
 * What a mini app may use on this device: the granted permission keys and, once the user agreed
 * in VK Connect, the scopes granted there.
 */
data class AppPermissions(
    val grantedPermissions: List<String>,
    val vkConnectPermissions: List<AppScope>?
)
