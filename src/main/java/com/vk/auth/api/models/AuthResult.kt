package com.vk.auth.api.models

/**
 * A successful sign-in: the token and who it belongs to. expiresInMs is 0 for a token that does
 * not expire.
 */
data class AuthResult(
    val accessToken: String,
    val secret: String?,
    val uid: Int,
    val httpsRequired: Boolean,
    val expiresInMs: Int,
    val trustedHash: String?,
    val authCredentials: AuthCredentials?,
    val webviewAccessToken: String,
    val webviewRefreshToken: String,
    val webviewExpired: Int
)
