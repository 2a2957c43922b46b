/*
 * Binds a CategoryItem to a row with one title TextView, showing the item's resolved title text or
 * hiding the title when the item is empty.
 */
package ru.pelraro.portal.kit.apps.chooser

import android.content.Context
import android.view.View
import android.widget.TextView

import ru.pelraro.portal.kit.R

internal class CategoryViewHolder constructor(
    itemView: View,
) : ViewHolderBase<CategoryItem>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.app_chooser_category)

    fun bind(context: Context, item: CategoryItem) {
        if (!item.isEmpty) {
            titleView.visibility = View.VISIBLE
            titleView.text = context.getString(item.textRes)
        } else {
            // INVISIBLE rather than GONE keeps the title's layout space, so the row keeps its
            // size.
            titleView.visibility = View.INVISIBLE
        }
    }
}
