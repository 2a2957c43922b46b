package com.vk.superapp.browser.internal.cache

import android.view.View
import android.webkit.WebChromeClient

/**
 * What the browser keeps of an open mini app between screens.
 */
object AppsCache {

    /**
     * The full screen view a web page is showing (video), with the callback that closes it.
     */
    class Entry {
        var fullScreenView: View? = null
        var customViewCallback: WebChromeClient.CustomViewCallback? = null
    }
}
