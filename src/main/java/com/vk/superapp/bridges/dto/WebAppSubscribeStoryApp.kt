package com.vk.superapp.bridges.dto

/**
 * A mini app's request to subscribe the user to an app through a story sticker.
 * @param storyOwnerId - owner of the story.
 * @param storyId - the story.
 * @param stickerId - the sticker in the story.
 * @param accessKey - access key of the story, if it is not public.
 */
data class WebAppSubscribeStoryApp(
    val storyOwnerId: Long,
    val storyId: Long,
    val stickerId: Long,
    val accessKey: String?
)
