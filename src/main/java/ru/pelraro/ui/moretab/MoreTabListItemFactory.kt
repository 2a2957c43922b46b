/*
 * Builds the calls row for the more tab by reading its title and description strings through the
 * context and pairing them with the fixed calls icon and background drawables.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import com.my.mail.R

class MoreTabListItemFactory(private val context: Context) {

    fun create(
        clickAction: () -> Unit
    ): MoreTabListItem {
        val title = context.getString(R.string.calls_title)
        val description = context.getString(R.string.more_tab_calls_description)
        return MoreTabListItem(
            clickAction,
            title,
            description,
            R.drawable.more_tab_calls,
            R.drawable.more_tab_calls_background
        )
    }
}
