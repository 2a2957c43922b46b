/*
 * Renders one divider label as a list row, reusing a recycled view when one is passed in and
 * hiding the row when the adapter is disabled.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R

/**
 * The base adapter is built over a one-element list, so the divider is the only item it can
 * return.
 */
open class AccountDividerAdapter constructor(context: Context, divider: Label) :
        ListAdapterBase<Label>(context, listOf(divider)) {
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        // A new row is inflated only when there is no view to reuse, and it is not attached to
        // parent here.
        val currentView = view ?: inflater.inflate(getLayoutResId(), parent, false)
        val titleView = currentView.findViewById<TextView>(R.id.text)
        val item = getItem(position)
        titleView.text = item.label
        if (!isEnabled) {
            currentView.visibility = View.GONE
            titleView.visibility = View.GONE
        }
        return currentView
    }

    private fun getLayoutResId(): Int = R.layout.leeloo_account_settings_divider
}
