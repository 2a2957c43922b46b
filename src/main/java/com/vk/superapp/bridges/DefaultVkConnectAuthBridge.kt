package com.vk.superapp.bridges

import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.bridges.dto.AuthData

/**
 * The user signed in through the VK Connect auth library: its token, its profile photo, and
 * logging it out, whatever the reason.
 */
open class DefaultVkConnectAuthBridge : SuperappAuthBridge {

    override val avatarUrl: String?
        get() = VkClientAuthLib.profileInfo?.photo200

    override val auth: AuthData?
        get() = VkClientAuthLib.accessToken?.let { AuthData(it.accessToken, it.userId.toLong(), it.secret) }

    override fun logout(reason: LogoutReason) {
        VkClientAuthLib.logout()
    }
}
