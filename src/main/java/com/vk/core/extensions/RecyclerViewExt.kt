/*
 * Adds helpers for a RecyclerView and its adapter. They find view holders and decorated offsets
 * through the layout manager, apply DiffUtil results, merge data-change events into one callback,
 * keep scroll state across a block, react to drag start, and delay adapter updates while layout is
 * being computed. Most helpers return null, 0 or false when no layout manager or adapter is
 * attached.
 */
package com.vk.core.extensions

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getChildVh(pos: Int): RecyclerView.ViewHolder? {
    // Returns null when no layout manager is set or no child is laid out at that adapter position.
    val view = layoutManager?.findViewByPosition(pos)
    if (view != null && layoutParams != null) {
        return getChildViewHolder(view)
    }
    return null
}

fun RecyclerView.getDecoratedTop(child: View?): Int {
    if (child != null) {
        // Returns 0 for a null child or a missing layout manager.
        val decoratedTop = layoutManager?.getDecoratedTop(child)
        if (decoratedTop != null) return decoratedTop
    }
    return 0
}

fun RecyclerView.isStackFromBottom(): Boolean =
    (layoutManager as? LinearLayoutManager)?.stackFromEnd ?: false

fun RecyclerView.Adapter<*>.notifyChanged(res: DiffUtil.Callback) {
    DiffUtil.calculateDiff(res).dispatchUpdatesTo(this)
}

fun RecyclerView.observeData(callback: () -> Unit) {
    // This object is created once per call, so all six observer methods pass the same key to
    // debounce with a 16 ms delay.
    val token = object {}

    fun debounceCallback() = debounce(token, 16L, callback)

    // Does nothing if no adapter is set yet.
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() = debounceCallback()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = debounceCallback()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            debounceCallback()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = debounceCallback()

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            debounceCallback()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = debounceCallback()
    })
}

fun RecyclerView.rememberScrollPosition(body: () -> Unit) {
    // Saves the layout manager state before the body changes data and restores it afterwards, so
    // the scroll position survives.
    val scrollState = layoutManager?.onSaveInstanceState()
    body()
    layoutManager?.onRestoreInstanceState(scrollState)
}

/**
 * Calls [callback] when recyclerView begins dragging
 */
fun RecyclerView.runOnStartDragging(callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                callback()
            }
        }
    })
}

fun RecyclerView.safeNotifyDataSetChanged() = safeUpdateAdapter {
    adapter?.notifyDataSetChanged()
}

fun RecyclerView.safeUpdateAdapter(action: () -> Unit) {
    // RecyclerView rejects adapter notifications during layout, so the action is posted and
    // checked again on each pass.
    if (!isComputingLayout) {
        action()
    } else {
        post { safeUpdateAdapter(action) }
    }
}
