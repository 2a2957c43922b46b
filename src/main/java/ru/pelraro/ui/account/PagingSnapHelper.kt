/*
 * Snaps a RecyclerView to one item per page. Fling distance comes from a decelerating Scroller
 * clamped to 2000 pixels either way on each axis. For a vertical layout the snap target is the
 * center view, and for a horizontal one it is the child at the index from findStartPosition, moved
 * on by one child when that item's adapter position is a multiple of the data count.
 */
package ru.pelraro.ui.account

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.Countable

/**
 * Snap helper for paging items in a RecyclerView.
 */
class PagingSnapHelper(private val dataResolver: Countable<*>) : SnapHelperBase() {
    private var scroller: Scroller? = null
    private val minX = -2000
    private val maxX = 2000
    private val minY = -2000
    private val maxY = 2000

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // The Scroller is recreated on every attach; until the first attach,
        // calculateScrollDistance returns {0, 0}.
        scroller = Scroller(recyclerView?.context, DecelerateInterpolator())
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray? {
        val outDist = IntArray(2)
        // Simulates a fling from the origin, so a large velocity ends at 2000 or -2000 on that
        // axis.
        scroller?.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY)
        outDist[0] = scroller?.finalX ?: 0
        outDist[1] = scroller?.finalY ?: 0
        return outDist
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? = when {
        layoutManager.canScrollVertically() -> super.findCenterView(layoutManager,
                getVerticalHelper(layoutManager))

        layoutManager.canScrollHorizontally() -> {
            val centerPosition = findStartPosition(layoutManager, getHorizontalHelper(layoutManager))

            if (centerPosition < 0) null else {
                var centerView = layoutManager.getChildAt(centerPosition)

                centerView?.let {
                    val itemAdapterPosition = layoutManager.getPosition(it)
                    val count = dataResolver.count()

                    // With count 3, an item at adapter position 0, 3 or 6 yields to the next
                    // child; with one item or none, nothing is shifted.
                    if (1 < count && itemAdapterPosition % count == 0)
                        centerView = layoutManager.getChildAt(centerPosition + 1)
                }
                centerView
            }
        }

        else -> null
    }
}
