/*
 * Adapts a list of SuperAppItem values for a RecyclerView, picking one of three layouts and
 * holders per item subtype and tracking one active item. setItems and setActiveItem both go
 * through applyItems, which dispatches a DiffUtil result or falls back to a full refresh when the
 * list length changes. One Configuration holding the colors is handed to every holder, so
 * setColors changes it in place and rebinds instead of recreating holders. Fonts and starting
 * colors are resolved once from the context at construction.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import ru.pelraro.portal.apps.bar.item.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.item.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.apps.bar.item.TitleSuperAppItem
import ru.pelraro.portal.kit.ColorIds
import ru.pelraro.portal.kit.FontIds
import ru.pelraro.portal.kit.LayoutIds

internal open class SuperAppAdapter(appContext: Context) :
    AppBarItemAdapter<SuperAppViewHolder<*>, SuperAppItem>() {

    /**
     * A change in selection counts as changed content even when the item is equal: old [A, B] with
     * A active against new [A, B] with B active reports both positions as changed.
     */
    open class DiffCallback(
        private val oldItems: List<SuperAppItem>,
        private val oldActiveItem: SuperAppItem?,
        private val newItems: List<SuperAppItem>,
        private val newActiveItem: SuperAppItem?
    ) : DiffUtil.Callback() {

        val isSameSize: Boolean
            get() = oldListSize == newListSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].itemId == newItems[newItemPosition].itemId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            val isOldSelected = oldItem == oldActiveItem
            val isNewSelected = newItem == newActiveItem

            return oldItem == newItem && isOldSelected == isNewSelected
        }

        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size

    }

    /**
     * Shared by reference with every view holder, which reads it at bind time, so a field change
     * shows up on the next bind.
     */
    internal class Configuration(
        var activeItemColor: Int,
        var deactivatedItemColor: Int
    ) {
        override fun toString(): String {
            return "Configuration(activeItemColor=$activeItemColor, deactivatedItemColor=$deactivatedItemColor)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Configuration) return false
            return this.activeItemColor == other.activeItemColor &&
                this.deactivatedItemColor == other.deactivatedItemColor
        }

        override fun hashCode(): Int {
            var result = activeItemColor
            result = 31 * result + deactivatedItemColor
            return result
        }
    }

    private val activeItemColor: Int
    private val deactivatedItemColor: Int
    private val configuration: Configuration
    private val boldTypeface: Typeface?
    private val regularTypeface: Typeface?

    init {
        activeItemColor = ContextCompat.getColor(appContext, ColorIds.activeItem)
        deactivatedItemColor = ContextCompat.getColor(appContext, ColorIds.deactivatedItem)
        configuration = Configuration(activeItemColor, deactivatedItemColor)
        boldTypeface = ResourcesCompat.getFont(appContext, FontIds.bold)
        regularTypeface = ResourcesCompat.getFont(appContext, FontIds.regular)
    }

    /**
     * Must stay aligned with getItemViewType and onCreateViewHolder: 1 is the custom-title text
     * layout, 2 the image layout, and anything else, including 0, the title layout.
     */
    @LayoutRes
    private fun getLayoutId(viewType: Int): Int = when (viewType) {
        1 -> LayoutIds.textItem
        2 -> LayoutIds.imageItem
        else -> LayoutIds.titleItem
    }

    private fun replaceItems(activeItem: SuperAppItem, items: List<SuperAppItem>) {
        selectedItem = activeItem
        this.items.clear()
        this.items.addAll(items)
    }

    /**
     * CustomTitleSuperAppItem is tested first, so it keeps type 1 even if it would also match a
     * later branch.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CustomTitleSuperAppItem -> 1
        is TitleSuperAppItem -> 0
        is ImageSuperAppItem -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperAppViewHolder<*> {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(getLayoutId(viewType), parent, false)

        return when (viewType) {
            1 -> TextItemViewHolder(view, configuration, boldTypeface, regularTypeface)
            2 -> ImageItemViewHolder(view, configuration)
            else -> TitleViewHolder(view, configuration, boldTypeface, regularTypeface)
        }
    }

    open override fun tagItemView(holder: SuperAppViewHolder<*>, position: Int) {
        super.tagItemView(holder, position)
        val item = getItem(position)

        // The casts rely on getItemViewType pairing each holder type with its item subtype; a
        // mismatch throws ClassCastException.
        when (holder) {
            is TextItemViewHolder -> holder.bind(item as CustomTitleSuperAppItem)
            is TitleViewHolder -> holder.bind(item as TitleSuperAppItem)
            is ImageItemViewHolder -> holder.bind(item as ImageSuperAppItem)
        }
    }

    private fun applyItems(newItems: List<SuperAppItem>, newActiveItem: SuperAppItem) {

        // oldItems is the adapter's own mutable list, not a copy, so the diff must be computed
        // before replaceItems clears and refills it.
        val diffCallback = DiffCallback(
            items, selectedItem, newItems, newActiveItem
        )

        // Animated diff only when the list size is unchanged; otherwise a full refresh.
        if (diffCallback.isSameSize) {
            // Moves are not detected, and the result is dispatched only after the new list is in
            // place so that rebinding reads the new items.
            val result = DiffUtil.calculateDiff(diffCallback, false)
            replaceItems(newActiveItem, newItems)
            result.dispatchUpdatesTo(this)
        } else {
            replaceItems(newActiveItem, newItems)
            notifyDataSetChanged()
        }
    }

    /**
     * notifyDataSetChanged makes every visible holder rebind and pick up the changed shared
     * colors.
     */
    fun setColors(activeColor: Int, deactivatedColor: Int) {
        configuration.activeItemColor = activeColor
        configuration.deactivatedItemColor = deactivatedColor
        notifyDataSetChanged()
    }

    open fun setItems(newItems: List<SuperAppItem>, newActiveItem: SuperAppItem) {
        applyItems(newItems, newActiveItem)
    }

    open fun setActiveItem(newActiveItem: SuperAppItem) {
        // toList copies the items; passing the live list would let replaceItems clear it and then
        // add back nothing, leaving the adapter empty.
        applyItems(items.toList(), newActiveItem)
    }

}
