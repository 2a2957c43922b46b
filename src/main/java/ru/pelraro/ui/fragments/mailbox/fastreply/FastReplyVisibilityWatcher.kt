/*
 * Reports fast reply carousel events to the analytics object. startWatching registers a global
 * layout listener and a scroll listener. The first layout that shows the carousel with more than
 * one child reports how many items lie left of the image view, then removes itself. The first
 * horizontal scroll is reported once the same way.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class FastReplyVisibilityWatcher(
        private val carouselView: RecyclerView,
        private val imageView: ImageView,
        private val analytic: FastReplyAnalytics) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {

    // counts the children after the first one whose right edge, minus padding, lies left of the view
    private fun countChildrenBefore(rv: RecyclerView, view: View): Int {
        val offset = view.context.resources.getDimensionPixelOffset(R.dimen.fast_reply_text_padding_horizontal)
        // Index 1 skips the first child; a child that is not a TextView makes the cast throw.
        // Example: offset 8, view.left 300, rights 150, 290, 320 give 2.
        return (1 until rv.childCount)
            .asSequence()
            .map { rv.getChildAt(it) as TextView }
            .filter { it.right - offset < view.left }
            .toList().size
    }

    fun startWatching() {
        carouselView.viewTreeObserver.addOnGlobalLayoutListener(this)
        carouselView.addOnScrollListener(this)
    }

    override fun onGlobalLayout() {
        val shouldFireEvent = with(carouselView) { visibility == View.VISIBLE && measuredWidth > 0 && childCount > 1 }
        if (shouldFireEvent) {
            carouselView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            analytic.onItemShown(countChildrenBefore(carouselView, imageView))
        }
    }

    override fun onPreDraw(): Boolean {
        // Removes itself so the count is reported only once, and returns true so the frame is
        // still drawn.
        carouselView.viewTreeObserver.removeOnPreDrawListener(this)
        analytic.onItemShown(countChildrenBefore(carouselView, imageView))
        return true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        when {
            // Only horizontal movement counts; a purely vertical scroll leaves the listener in
            // place.
            dx != 0 -> {
                carouselView.removeOnScrollListener(this)
                analytic.onScrollDetected()
            }
        }
    }


}
