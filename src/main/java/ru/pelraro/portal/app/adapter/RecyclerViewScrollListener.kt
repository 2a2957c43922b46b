/*
 * Adapts a RecyclerView to the BackdropView interface: the offset moves the list through
 * translationY, the heights come from the list's vertical scroll metrics, and layout listeners go
 * straight to its tree observer. Each backdrop scroll listener is wrapped once and tracked in a
 * map until reset clears it. getProgress keeps the last computed collapse fraction between calls.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.backdrop.BackdropView
import java.util.HashMap

class RecyclerViewScrollListener(private val recyclerView: RecyclerView) : BackdropView {

    // Forwarding listeners keyed by the wrapped backdrop listener, so each one is added only once
    private val scrollListeners = HashMap<BackdropView.OnScrollListener, RecyclerView.OnScrollListener>()
    /**
     * Holds the last value from getProgress across calls; it starts at 1, the same value a fully
     * visible first item gives.
     */
    private var toolbarProgress = 1f

    override fun getOffset(): Float = recyclerView.translationY

    override fun setOffset(offset: Float) {
        recyclerView.translationY = offset
    }

    override fun getMinHeight(): Int = recyclerView.computeVerticalScrollOffset()

    override fun getMaxHeight(): Int = recyclerView.computeVerticalScrollRange()

    override fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun addScrollListener(listener: BackdropView.OnScrollListener) {
        if (!scrollListeners.containsKey(listener)) {
            val forwardingListener = ForwardingScrollListener(listener)
            scrollListeners[listener] = forwardingListener
            recyclerView.addOnScrollListener(forwardingListener)
        }
    }

    override fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    override fun reset() {
        // This removes every scroll listener on the RecyclerView and forgets the forwarding
        // listeners, so addScrollListener can register an earlier listener again.
        recyclerView.clearOnScrollListeners()
        scrollListeners.clear()
    }

    override fun getContentView(): View = recyclerView

    /**
     * Assumes a LinearLayoutManager. Returns true while the first item is visible, and also when
     * the list is empty and the position is NO_POSITION (-1).
     */
    override fun isExpanded(): Boolean {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition() < 1
    }

    override fun isAnimating(): Boolean {
        return true
    }

    /**
     * Only negative deltas recompute the value. While item 0 is still near the top, a first item
     * 200 px tall with top at -50 gives (200 - 50) / 200 = 0.75; further down the list the value
     * drops to 0. A zero or positive delta, or an item 0 that is not laid out, returns the
     * previous value.
     */
    override fun getProgress(delta: Int): Float {
        val linearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        if (delta < 0 && linearLayoutManager.findFirstVisibleItemPosition() < 2) {
            linearLayoutManager.findViewByPosition(0)?.let {
                toolbarProgress = (it.height - Math.abs(it.top)) / it.height.toFloat()//0..1
            }
        } else if (delta < 0) {
            toolbarProgress = 0f
        }
        return toolbarProgress
    }

    // Forwards RecyclerView scroll events to a backdrop scroll listener
    inner class ForwardingScrollListener(private val wrappedScrollListener: BackdropView.OnScrollListener):
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            wrappedScrollListener.onScrolled(dx, dy)
        }
    }
}
