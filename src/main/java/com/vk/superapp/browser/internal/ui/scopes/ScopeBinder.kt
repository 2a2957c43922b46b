package com.vk.superapp.browser.internal.ui.scopes

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.vk.core.ui.adapter.Binder
import com.vk.core.ui.adapter.ViewReferrer
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.browser.R

/**
 * A row of the scopes sheet: the scope's description (its name when it has none) and a tick for
 * the selection.
 */
internal class ScopeBinder : Binder<ScopeItem>() {

    override fun onCreate(itemView: View): ViewReferrer = ViewReferrer().apply {
        addViews(itemView.findViewById(R.id.vk_scope_title), itemView.findViewById(R.id.vk_scope_check))
    }

    override fun onBind(referrer: ViewReferrer, item: ScopeItem, position: Int, isSelected: Boolean) {
        referrer.getView<TextView>(R.id.vk_scope_title).text = item.description.ifEmpty { item.scope }
        referrer.getView<CheckBox>(R.id.vk_scope_check).isChecked = isSelected
    }
}
