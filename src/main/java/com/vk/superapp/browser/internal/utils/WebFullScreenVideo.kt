/*
 * Keeps the app cache entry's fullscreen view and its WebChromeClient callback in step with video
 * fullscreen events. Opening stores both values and hiding clears both. If there is no presenter
 * or no cache, both calls do nothing.
 */
package com.vk.superapp.browser.internal.utils

import android.view.View
import android.webkit.WebChromeClient
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.delegates.VkUiView

internal class WebFullScreenVideo(
    private val presenter: VkUiView.Presenter?
) : WebClients.FullScreenVideoCallback {

    override fun onVideoHidden() {
        val cache: AppCacheEntry = presenter?.appCache ?: return
        cache.entry.fullScreenView = null
        cache.entry.customViewCallback = null
    }

    override fun onVideoOpened(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        val cache: AppCacheEntry = presenter?.appCache ?: return
        cache.entry.fullScreenView = view
        cache.entry.customViewCallback = callback
    }
}
