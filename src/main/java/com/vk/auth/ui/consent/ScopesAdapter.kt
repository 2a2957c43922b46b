/*
 * Shows a list of AppScope entries in a RecyclerView. updateScopes replaces the whole backing list
 * and redraws every row. Each row is inflated from vk_scope_item and filled by
 * ScopeViewHolder.bind with the scope's title and, when present, its description.
 */
package com.vk.auth.ui.consent

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.api.models.AppScope
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible

internal class ScopesAdapter : RecyclerView.Adapter<ScopesAdapter.ScopeViewHolder>() {

    var items: MutableList<AppScope> = mutableListOf()

    /**
     * Clears and refills the same list instance, then signals a full data change, since no
     * per-item diff is worked out.
     */
    fun updateScopes(scopes: List<AppScope>) {
        items.clear()
        items.addAll(scopes)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ScopeViewHolder, position: Int) = holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScopeViewHolder = ScopeViewHolder(
        parent
    )

    internal class ScopeViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_scope_item, parent, false)) {

        private val icon: ImageView = itemView.findViewById(R.id.vk_scope_item_icon)
        private val title: TextView = itemView.findViewById(R.id.vk_scope_item_title)
        private val description: TextView = itemView.findViewById(R.id.vk_scope_item_description)

        fun bind(scope: AppScope) {
            // The icon is hidden on every bind. The description is shown only for a non-null value
            // and hidden otherwise, so a recycled row never keeps an earlier scope's text.
            icon.setGone()
            title.text = scope.title
            scope.description?.let {
                description.setVisible()
                description.text = it
            } ?: description.setGone()
        }

    }

}
