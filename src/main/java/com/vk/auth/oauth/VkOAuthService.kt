package com.vk.auth.oauth

/**
 * An outside service a user can sign in with.
 */
enum class VkOAuthService {
    FB, GOOGLE, OK, MAILRU, SBER
}
