/*
 * Reports whether a RecyclerView is scrolled away from both ends, judged by the adapter positions
 * of its first and last attached children.
 */
package ru.pelraro.portal.app.adapter.t

import androidx.recyclerview.widget.RecyclerView

class ScrollEdgeChecker(private val recyclerView: RecyclerView) : BackdropParams {
    override fun isInMiddle(): Boolean {
        // With 10 items and children at positions 3 to 6 this is true. An empty adapter or no
        // children gives false.
        return !isFirstItemVisible(recyclerView) && !isLastItemVisible(recyclerView)
    }

    private fun isLastItemVisible(view: RecyclerView): Boolean {
        val lastChild = view.getChildAt(view.childCount - 1)
        lastChild?.let { lastItemView ->
            val pos = view.getChildViewHolder(lastItemView).position
            val itemCount = view.adapter!!.itemCount
            return pos == itemCount - 1
        }
        return false
    }

    private fun isFirstItemVisible(view: RecyclerView): Boolean {
        val firstChild = view.getChildAt(0)
        if (view.adapter!!.itemCount == 0 || firstChild == null) return true
        val adapterPosition: Int = view.getChildViewHolder(firstChild).position
        return adapterPosition == 0
    }
}
