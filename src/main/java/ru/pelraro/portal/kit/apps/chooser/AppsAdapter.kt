/*
 * Feeds the chooser RecyclerView from an AppsList of headers and app rows, and passes user actions
 * outward. A toggle tap reports the app id through AppActionListener, and a press on a row's
 * handle asks DragListener to start a drag. Drag moves reorder the list by adjacent swaps and
 * report the change as app indices. updateApp, moveToChosenBoundary and moveToEnd let the owner
 * apply results back to the rows.
 */
package ru.pelraro.portal.kit.apps.chooser

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.LayoutIds
import ru.pelraro.portal.kit.chooser.ChoosableApp

internal class AppsAdapter(
    private val context: Context,
    apps: List<ChoosableApp>,
    private val appActionListener: AppActionListener,
    private val startDragListener: DragListener
) : RecyclerView.Adapter<ViewHolderBase<*>>() {

    /**
     * onItemMoved receives indices among the apps alone, with the headers left out, not adapter
     * positions.
     */
    interface AppActionListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onAppChosen(appId: String)
    }

    private val appsList = AppsList(apps)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase<*> {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is an app row, anything else a category header
        return if (viewType == 0) {
            val view = inflater.inflate(LayoutIds.item_app, parent, false)
            createAppHolder(view)
        } else {
            val view = inflater.inflate(LayoutIds.item_category, parent, false)
            CategoryViewHolder(view)
        }
    }

    private fun createAppHolder(view: View): AppViewHolder {
        val holder = AppViewHolder(view)
        holder.getToggler().setOnClickListener {
            // adapterPosition is read at tap time; getItemOrNull returns null for -1 or an
            // out-of-range position, so such taps are dropped.
            appsList.getItemOrNull(holder.adapterPosition)?.let { item ->
                appActionListener.onAppChosen(item.getAppId())
            }
        }
        holder.getReorderHandle().setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                startDragListener.onStartDrag(holder)
            }
            // Returning false leaves the touch event unconsumed.
            return@setOnTouchListener false
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolderBase<*>, position: Int) {
        when(val item = appsList.getItem(position)) {
            is AppItem -> (holder as AppViewHolder).bind(context, item)
            is CategoryItem -> (holder as CategoryViewHolder).bind(context, item)
        }
    }

    /**
     * Headers, unchosen apps and permanent apps cannot be drag targets.
     */
    private fun isMovable(item: ChooserItem): Boolean = item !is CategoryItem && item.isChosen() && !item.isPermanent()

    private fun moveItemInternal(fromPosition: Int, toPosition: Int) {
        // Both indices are taken before any swap, while the header is still at the position the
        // conversion measures against.
        val fromIndex = appsList.coerceTargetIndex(fromPosition)
        val toIndex = appsList.coerceTargetIndex(toPosition)
        // Adjacent swaps shift every item between the two positions by one; for example, moving
        // from 5 to 2 swaps 5 with 4, 4 with 3 and 3 with 2, and equal positions swap nothing.
        when {
            fromPosition < toPosition -> {
                for (i in fromPosition until toPosition) {
                    appsList.swapItems(i, i + 1)
                }
            }
            fromPosition >= toPosition + 1 -> {
                for (i in fromPosition downTo toPosition + 1) {
                    appsList.swapItems(i, i - 1)
                }
            }
        }
        notifyItemMoved(fromPosition, toPosition)

        // A move whose two positions convert to the same app index, for example because both are
        // clamped, is not reported.
        if (fromIndex != toIndex) {
            appActionListener.onItemMoved(fromIndex, toIndex)
        }
    }

    override fun getItemCount(): Int = appsList.getSize()

    override fun getItemViewType(position: Int): Int = appsList.getItem(position).getOrder()

    /**
     * Updates only the chosen flag and rebinds the row without moving it; the header from
     * getCategoryIndex is rebound only when its empty flag flips.
     */
    fun updateApp(app: ChoosableApp) {
        val appIndex = appsList.indexOfApp(app.appId)
        appsList.getItem(appIndex).setChosen(app.isChosen)
        notifyItemChanged(appIndex)

        if (appsList.updateCategoryPosition()) {
            notifyItemChanged(appsList.getCategoryIndex())
        }
    }

    /**
     * Direction matters: with rows H, A, B, H, C, moving C from 4 to 3 gives H, A, B, C, H, so C
     * lands just above the header.
     */
    fun moveToChosenBoundary(appId: String) =
        moveItemInternal(appsList.indexOfApp(appId), appsList.getCategoryIndex())

    /**
     * The target is the last position, so the app ends up after every other row.
     */
    fun moveToEnd(appId: String) =
        moveItemInternal(appsList.indexOfApp(appId), appsList.getSize() - 1)

    /**
     * The target row is checked rather than the dragged one, so drags onto headers, unchosen apps
     * or permanent apps are refused.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (!isMovable(appsList.getItem(toPosition))) return
        moveItemInternal(fromPosition, toPosition)
    }
}
