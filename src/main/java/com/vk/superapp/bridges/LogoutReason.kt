package com.vk.superapp.bridges

/**
 * Why the host app is asked to log the user out.
 */
enum class LogoutReason {
    USER,
    TOKEN_EXPIRED
}
