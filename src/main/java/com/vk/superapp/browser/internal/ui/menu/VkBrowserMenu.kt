package com.vk.superapp.browser.internal.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.vk.superapp.browser.R

/**
 * The menu capsule over a mini app: a more button and a close button, laid out by [layoutId],
 * whose clicks go to the delegate.
 */
class VkBrowserMenu(context: Context, layoutId: Int) : FrameLayout(context) {

    interface Callback {
        fun onMoreClick()

        fun onCloseClick()
    }

    private var delegate: Callback? = null

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        findViewById<View>(R.id.vk_browser_menu_more)?.setOnClickListener { delegate?.onMoreClick() }
        findViewById<View>(R.id.vk_browser_menu_close)?.setOnClickListener { delegate?.onCloseClick() }
    }

    fun setDelegate(delegate: Callback?) {
        this.delegate = delegate
    }
}
