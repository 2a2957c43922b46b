/*
 * Linear layout manager whose smooth scrolls end with the target item centred in the list, not
 * just scrolled into view. It also uses a fixed slower-or-faster scroll speed of its own.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class CenterLayoutManager(context: Context, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        CenterSmoothScroller(recyclerView.context)
                .apply {
                    targetPosition = position
                    startSmoothScroll(this)
                }
    }

    /**
     * Scrolls so that the target view ends up centred in the visible area.
     */
    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel, scaled by screen density. For example, on a 420 dpi
            // screen each pixel takes 70 / 420, about 0.17 ms.
            return 70f / displayMetrics.densityDpi
        }

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Returns the gap between the box centre and the view centre, and ignores
            // snapPreference. For example, with a box of 0..1000 and a view of 100..300 this gives
            // 500 - 200 = 300, which puts the view's centre at 500.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
