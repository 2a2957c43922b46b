package com.vk.superapp.bridges.dto

/**
 * A mini app's request to open the story editor: the dialog it came from, the app and the id the
 * app gave the request.
 */
data class WebStoryBoxData(
    val dialogId: Int?,
    val appId: Long,
    val requestId: String
)
