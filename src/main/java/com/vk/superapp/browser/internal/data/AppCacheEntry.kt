/*
 * Wraps a cached app entry with flags for newness and URL loading.
 */
package com.vk.superapp.browser.internal.data

import com.vk.superapp.browser.internal.cache.AppsCache

data class AppCacheEntry(
    val entry: AppsCache.Entry,
    val isNew: Boolean,
    val needToLoadUrl: Boolean
)
