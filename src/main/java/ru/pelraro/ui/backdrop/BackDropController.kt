/*
 * Binds a front layout, a back layout and a BackDropBehavior taken from the front layout's
 * CoordinatorLayout params, and forwards open, locking, peek and state calls to that behavior.
 * attach hands the configuration to the behavior. setScrollableView then turns upward scrolls of a
 * BackdropView into slide offsets. detach resets the behavior and drops the scrollable view.
 */
package ru.pelraro.ui.backdrop

import android.content.res.Resources
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import kotlin.math.abs

class BackDropController(private val backDropCoordinator: CoordinatorLayout, private val frontLayout: FrontLayout, private val backLayout: BackLayout, resources: Resources,
                        private val collapsedOffset: Int, private val expandedOffset: Int, private val peekRatio: Float, private val backLayoutHeader: ViewGroup,
                        private val fadeBackDropDelegate: BackdropHost?) {

    /**
     * Fixed at construction; every method except detach and setScrollableView uses this instance
     * instead of re-reading the params.
     */
    private val behavior: BackDropBehavior
    private var scrollableView: BackdropView? = null
    private var scrollListener: BackdropView.OnScrollListener? = null

    companion object {
        /**
         * Lets the scroll listener created in setScrollableView reach the private behavior.
         */
        fun getBehavior(controller: BackDropController) = controller.behavior
    }

    init {
        // Throws IllegalArgumentException when the front layout is not in a CoordinatorLayout with
        // a BackDropBehavior, so a wrong setup fails at creation.
        behavior = resolveBehavior()
        frontLayout.setBackDropBehavior(behavior)
    }

    val isOpen: Boolean
        get() = behavior.switchToPrimaryMode()

    private fun resolveBehavior(): BackDropBehavior {
        val params = frontLayout.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("View's layout params should be CoordinatorLayout.LayoutParams")
        return params.behavior as? BackDropBehavior
                ?: throw IllegalArgumentException("Behavior should be BackDropBehavior")
    }

    fun getCoordinatorBottom() = backDropCoordinator.bottom
    fun getState() = behavior.getState()

    fun attach() {
        behavior.setupBackDrop(this, backLayout, backLayoutHeader,
                frontLayout, peekRatio, collapsedOffset, fadeBackDropDelegate, expandedOffset)
        frontLayout.setBackDropBehavior(behavior)
    }

    fun detach() {
        resolveBehavior().resetBehavior()
        scrollableView?.reset()
        scrollListener = null
        scrollableView = null
    }

    fun reset() {
        behavior.resetSlideOffset()
    }

    fun setListener(listener: BackdropListener?) {
        behavior.setListener(listener)
    }

    fun setPeekHeight(peekHeight: Int) {
        behavior.setFrontOffset(peekHeight)
    }

    fun setScrollableView(scrollableView: BackdropView) {
        resolveBehavior().attachScrollableView(scrollableView)
        this.scrollableView = scrollableView
        // Only an upward scroll (negative dy) moves the front layout; a dy of zero or more is
        // ignored.
        scrollListener = object: BackdropView.OnScrollListener {
            override fun onScrolled(dx: Int, dy: Int) {
                // With a min height of 100, a dy of -150 collapses the slide offset to 0, while a
                // dy of -50 with getProgress returning 0.25 gives 0.75.
                if (dy < 0 && abs(dy) > scrollableView.getMinHeight()) {
                    getBehavior(this@BackDropController).applySlideOffset(0f)
                } else if (dy < 0){
                    val progress = scrollableView.getProgress(dy)
                    getBehavior(this@BackDropController).applySlideOffset(1 - progress)
                }
            }
        }
        scrollListener?.let { listener -> this.scrollableView?.addScrollListener(listener) }
    }

    fun setScrollableEnabled(enabled: Boolean) {
        if (enabled) {
            behavior.setLayoutLocked(false)
            // Offsets stay locked unless a scrollable view has been set, so enabling alone does
            // not let the front layout move.
            if (scrollableView != null) {
                frontLayout.setOffsetLocked(false)
            } else {
                frontLayout.setOffsetLocked(true)
            }
        } else {
            frontLayout.setOffsetLocked(true)
            behavior.setLayoutLocked(true)
            isOpen
        }
    }

    fun setDraggable(draggable: Boolean) {
        behavior.setLayoutLockedFixed(draggable)
    }

    fun setState(state: Int) {
        // Skips the behavior call when the requested state already matches the current one.
        if (state != getState()) {
            behavior.setState(state)
        }
    }
}
