/*
 * Exposes a nullable avatar URL, nullable auth data, and logout with a reason.
 */
package com.vk.superapp.bridges

import com.vk.superapp.bridges.dto.AuthData

interface SuperappAuthBridge {
    val avatarUrl: String?
    val auth: AuthData?

    fun logout(reason: LogoutReason)
}
