package com.vk.superapp.bridges.dto

/**
 * A wall post a news feed notification is about.
 */
data class EventWallPost(
    val ownerId: Int,
    val postId: Int
)
