package com.vk.superapp.browser.ui.router

/**
 * Told when a mini app with the given id is opened and closed in the browser.
 */
interface VkWebAppOpenCallback {
    fun onWebAppOpen(appId: Long)

    fun onWebAppClose(appId: Long)
}
