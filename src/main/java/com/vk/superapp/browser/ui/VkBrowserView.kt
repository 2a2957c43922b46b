package com.vk.superapp.browser.ui

/**
 * The browser screen's page view.
 */
interface VkBrowserView {

    /**
     * Told by the page's chrome client how loading goes.
     */
    interface OnWebCallback {
        fun onWebLoadingDataComplete()
    }
}
