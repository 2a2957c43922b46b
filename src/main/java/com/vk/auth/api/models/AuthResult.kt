package com.vk.auth.api.models

/**
 * A successful sign-in: the token and who it belongs to. expiresInMs is 0 for a token that does
 * not expire.
 */
data class AuthResult(
    val accessToken: String,
    val secret: String?,
    val uid: Int,
    val httpsRequired: Boolean = false,
    val expiresInMs: Int = 0,
    val trustedHash: String? = null,
    val authCredentials: AuthCredentials? = null,
    val webviewAccessToken: String = "",
    val webviewRefreshToken: String = "",
    val webviewExpired: Int = 0
)
