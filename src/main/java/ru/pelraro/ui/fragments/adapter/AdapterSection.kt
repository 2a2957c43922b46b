package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.my.mail.R

/**
 * A block of the sidebar's option rows that the sidebar shows or hides as a whole (a disabled block
 * keeps its rows, gone and with no height, so the sidebar's titled blocks find their sections by row); each row
 * shows its section's icon and label and runs its action when tapped.
 */
open class AdapterSection(context: Context, sections: List<FolderSectionAdapter.Section>) :
        ListAdapterBase<FolderSectionAdapter.Section>(context, sections) {

    /** A row of a hidden block asks for no height (the list still sizes it by its content). */
    protected fun rowLayoutParams(): AbsListView.LayoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, if (isEnabled) ViewGroup.LayoutParams.WRAP_CONTENT else 0)

    /**
     * A row of a hidden block shows none of its views, so its content, and with it the row, has no
     * height (as a hidden divider's).
     */
    protected fun showIfEnabled(row: View) {
        val visibility = if (isEnabled) View.VISIBLE else View.GONE
        row.visibility = visibility
        row.findViewById<View>(R.id.text).visibility = visibility
        if (!isEnabled) {
            row.findViewById<View>(R.id.description).visibility = View.GONE
        }
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val row = view ?: inflater.inflate(R.layout.actions_section_item, parent, false)
        row.layoutParams = rowLayoutParams()
        val section = getItem(position)
        val textView = row.findViewById<TextView>(R.id.text)
        textView.text = section.label
        textView.setCompoundDrawablesWithIntrinsicBounds(section.iconRes, 0, 0, 0)
        row.findViewById<TextView>(R.id.description).visibility = View.GONE
        row.setOnClickListener { section.clickAction.run() }
        showIfEnabled(row)
        return row
    }
}
