/*
 * Declares listener registration for news-feed repost and story-sharing events, plus a
 * groups-updated signal.
 */
package com.vk.superapp.bridges

import com.vk.superapp.bridges.dto.EventWallPost

interface SuperappNotificationBridge {
    fun notifyGroupsUpdated()

    fun registerNewsFeedNotification(event: Int, listener: (Int, Int, EventWallPost) -> Unit)
    fun unregisterNewsFeedNotification(listener: (Int, Int, EventWallPost) -> Unit)

    fun registerStoryNotification(event: Int, listener: (Int, Int, String) -> Unit)
    fun unregisterStoryNotification(listener: (Int, Int, String) -> Unit)

    companion object {
        // Event codes for the register methods, while unregistering takes just the listener with
        // no code.
        const val WEB_EVENT_NEWSFEED_WALLPOST_REPOSTED = 107
        const val WEB_EVENT_STORY_UPLOAD_SHARING_DONE = 113
    }
}
