/*
 * Shows the dialog's header shadow only while the RecyclerView is scrolled more than
 * separatorShadowThreshold (4dp) from the top. onScrolled adds dy to a running total, updates at
 * once and schedules a recheck about 16 ms later, which reads the real offset and repeats while
 * isScrolling is set. Any scroll state change clears that flag, ending the loop, and resyncs from
 * the real offset.
 */
package com.vk.core.ui.bottomsheet

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SeparatorScrollListener(
    private val dialog: ModalBottomSheetDialog,
    private val recyclerView: RecyclerView
) : RecyclerView.OnScrollListener() {
    private var overallYScroll = 0
    private var isScrolling = false

    private val scrollHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val scrollCheckRunnable = Runnable {
        overallYScroll = recyclerView.computeVerticalScrollOffset()
        updateHeaderShadowVisibility()
        checkScrollDelay()
    }

    private fun updateHeaderShadowVisibility() {
        dialog.headerShadow.visibility =
            if (overallYScroll <= ModalBottomSheetDialog.separatorShadowThreshold)
                View.INVISIBLE else View.VISIBLE
    }

    private fun checkScrollDelay() {
        if (isScrolling) {
            scrollHandler.postDelayed(scrollCheckRunnable, 16L)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        isScrolling = false
        overallYScroll = this.recyclerView.computeVerticalScrollOffset()
        updateHeaderShadowVisibility()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The summed dy is only an estimate; each recheck replaces it with
        // computeVerticalScrollOffset.
        overallYScroll += dy
        scrollHandler.removeCallbacks(scrollCheckRunnable)
        isScrolling = true
        // перепроверяем смещение примерно через кадр
        scrollHandler.postDelayed(scrollCheckRunnable, 16L)
        updateHeaderShadowVisibility()
    }
}
