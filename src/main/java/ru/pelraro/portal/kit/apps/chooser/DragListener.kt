package ru.pelraro.portal.kit.apps.chooser

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when a row's reorder handle is pressed, so the drag can start.
 */
interface DragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
