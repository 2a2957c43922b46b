package com.vk.auth.init.exchange

/**
 * A user kept on this device who can sign in again by [exchangeToken].
 */
data class UserItem(
    val userId: Int,
    val name: String,
    val avatar: String?,
    val exchangeToken: String
)
