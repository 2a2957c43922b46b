/*
 * Makes smooth scrolling bring the target item to the middle of the list rather than just into
 * view. The public scroll call builds a custom scroller, and that scroller sets both where the
 * item stops and how fast it gets there.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LayoutManager, который плавно прокручивает список так,
 * чтобы выбранный элемент оказался в центре.
 */
class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // This is the offset between centers, so snapPreference is ignored. Example: box
            // 0..1000 has center 500, view 800..1000 has center 900, and dt = 500 - 900 = -400.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The result is milliseconds per pixel, so one inch takes 150 ms on any density; at
            // 480 dpi that is 0.3125 ms per pixel.
            return 150f / displayMetrics.densityDpi
        }
    }
}
