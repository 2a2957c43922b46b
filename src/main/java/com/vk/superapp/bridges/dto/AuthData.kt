package com.vk.superapp.bridges.dto

/**
 * @param userId - user identifier.
 * @param accessToken - access token of the user.
 * @param secret - secret of the user.
 */
data class AuthData(
    val accessToken: String?,
    val userId: Long,
    val secret: String?
)
