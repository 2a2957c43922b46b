package com.vk.superapp.browser.internal.cache

import com.vk.superapp.browser.ui.router.VkWebAppOpenCallback

/**
 * Per-app flags that outlive the browser screen: whether the user confirmed the app's policy.
 */
internal interface AppsCacheManager : VkWebAppOpenCallback {
    fun isConfirmed(appId: Long): Boolean

    fun setConfirmed(appId: Long, confirmed: Boolean)

    /**
     * Forgets every app's confirmation.
     */
    fun clearAllConfirmations()

    /**
     * Drops the cached state of open apps.
     */
    fun evictAll()
}
