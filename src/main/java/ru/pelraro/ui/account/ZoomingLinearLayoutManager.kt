package ru.pelraro.ui.account

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Linear layout of the account carousel: the child nearest to the list's center is shown full
 * size and the others shrink with their distance from it. While the list moves, the listener is
 * told each new centered child as a page; once the list rests, the centered child is told as the
 * chosen one. Positions given to the listener are child indexes among the laid-out views.
 */
class ZoomingLinearLayoutManager(
    private val listener: OnCenterChangedListener,
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val adapter: RecyclerView.Adapter<*>
) : LinearLayoutManager(context, orientation, reverseLayout) {

    interface OnCenterChangedListener {
        fun onCenterChanged(position: Int, centerView: View)

        fun onPageSelected(position: Int)
    }

    private var centerChild: View? = null

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        zoomChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        zoomChildren()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val index = findCenterChildIndex()
            if (index >= 0 && adapter.itemCount > 0) {
                listener.onCenterChanged(index, getChildAt(index)!!)
            }
        }
    }

    /**
     * Adapter position of the child nearest to the center, or RecyclerView.NO_POSITION when
     * nothing is laid out.
     */
    fun findCenterPosition(): Int {
        val index = findCenterChildIndex()
        return if (index < 0) RecyclerView.NO_POSITION else getPosition(getChildAt(index)!!)
    }

    private fun findCenterChildIndex(): Int {
        val center = width / 2f
        var nearest = -1
        var nearestDistance = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val distance = abs(childCenter(getChildAt(i)!!) - center)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = i
            }
        }
        return nearest
    }

    /**
     * The center of the child itself: the decoration pads the first and last children (so they
     * can reach the center), and that padding is no part of the child.
     */
    private fun childCenter(child: View): Float =
        (child.left + child.right) / 2f

    private fun zoomChildren() {
        val center = width / 2f
        if (center <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val distance = min(abs(childCenter(child) - center), center)
            val scale = 1f - SHRINK * distance / center
            child.scaleX = scale
            child.scaleY = scale
        }
        val index = findCenterChildIndex()
        val child = if (index >= 0) getChildAt(index) else null
        if (child != null && child !== centerChild) {
            centerChild = child
            listener.onPageSelected(index)
        }
    }

    private companion object {
        /** How much a child at the list's edge is smaller than the centered one. */
        const val SHRINK = 0.35f
    }
}
