/*
 * Base RecyclerView adapter that keeps a mutable item list and sends row clicks to one listener.
 * Each bind puts the holder in the row view's tag and attaches one shared click handler. That
 * handler reads the tag back and passes the holder and view to the listener given through
 * setListener.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class AppBarItemAdapter<VH : RecyclerView.ViewHolder, V> : RecyclerView.Adapter<VH>() {

    private var listener: ItemClickListener<VH>? = null

    val items: ArrayList<V> = arrayListOf()

    protected var selectedItem: V? = null

    fun getItem(position: Int): V {
        return items[position]
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener(itemClickListener)
        tagItemView(holder, position)
    }

    open fun tagItemView(holder: VH, position: Int) {
        holder.itemView.apply {
            tag = holder
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: ItemClickListener<VH>) {
        this.listener = listener
    }

    /**
     * One instance serves every row. The unchecked cast works only because tagItemView stored the
     * holder in the tag, so an override that tags anything else breaks clicks. Without a listener,
     * clicks do nothing.
     */
    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            @Suppress("UNCHECKED_CAST")
            val holder = view.tag as VH
            if (listener != null) {
                listener!!.onItemClick(holder, view)
            }
        }
    }
}
