/*
 * Keeps the items and a sorted set of selected positions side by side: setItems resets both, and
 * taps on bound rows change the selection. Rows are inflated from layoutId, and the Binder's
 * onCreate result is kept in each Holder and passed back on every bind.
 */
package com.vk.core.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of a modal sheet: rows inflated from one layout and filled by a [Binder]; a tap
 * selects a row (with multiSelect it toggles it, else it replaces the selection).
 */
class ModalAdapter<Item> private constructor(
    @LayoutRes private val layoutId: Int,
    private val inflater: LayoutInflater,
    private val binder: Binder<Item>,
    private val isMultiSelect: Boolean
) : RecyclerView.Adapter<ModalAdapter.Holder>() {

    private val items = ArrayList<Item>()
    /**
     * Holds positions into items, not the items themselves, so it is cleared whenever the list is
     * replaced.
     */
    private val selected = sortedSetOf<Int>()

    class Holder(itemView: View, val referrer: ViewReferrer) : RecyclerView.ViewHolder(itemView)

    fun setItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, so in single-select mode the row that lost its mark is redrawn as well.
     */
    fun select(index: Int) {
        if (!isMultiSelect) selected.clear()
        selected.add(index)
        notifyDataSetChanged()
    }

    /**
     * The selected items in list order.
     */
    fun getSelected(): List<Item> = selected.map { items[it] }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = inflater.inflate(layoutId, parent, false)
        return Holder(view, binder.onCreate(view))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val isSelected = position in selected
        binder.onBind(holder.referrer, item, position)
        binder.onBind(holder.referrer, item, position, isSelected)
        holder.itemView.setOnClickListener {
            // Read at tap time rather than captured at bind time, because the row may have moved
            // since it was bound; NO_POSITION means the row is being removed or is not yet laid
            // out.
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // Only a second tap in multiSelect mode deselects; in single mode, tapping the
            // selected row selects it again.
            if (isMultiSelect && index in selected) {
                selected.remove(index)
                notifyItemChanged(index)
            } else {
                select(index)
            }
        }
    }

    class Builder<Item> {
        @LayoutRes private var layoutId = 0
        private var inflater: LayoutInflater? = null
        private var binder: Binder<Item>? = null
        private var isMultiSelect = false

        fun multiSelect() = apply { isMultiSelect = true }

        fun layout(@LayoutRes layoutId: Int, inflater: LayoutInflater) = apply {
            this.layoutId = layoutId
            this.inflater = inflater
        }

        fun binder(binder: Binder<Item>) = apply { this.binder = binder }

        /**
         * Throws IllegalStateException if layout or binder was never called; the layout id itself
         * is not checked.
         */
        fun build(): ModalAdapter<Item> = ModalAdapter(
            layoutId, checkNotNull(inflater) { "layout is not set" }, checkNotNull(binder) { "binder is not set" }, isMultiSelect
        )
    }
}
