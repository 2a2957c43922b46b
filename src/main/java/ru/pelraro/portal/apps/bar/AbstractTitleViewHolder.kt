/*
 * Base view holder for title-style bar items: bind stores the item and styles the title as active
 * or inactive from the item's own selection flag. Colors are read from the shared Configuration on
 * each bind, and subclasses set their content before calling bind.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.kit.ViewIds

internal abstract class AbstractTitleViewHolder<T : SuperAppItem>(
    view: View,
    protected val configuration: SuperAppAdapter.Configuration,
    protected val activeTypeface: Typeface?,
    private val inactiveTypeface: Typeface?
) : SuperAppViewHolder<T>(view) {
    protected val titleView: TextView = itemView.findViewById(ViewIds.title)

    /**
     * Set only by bind, so reading item before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var superAppItem: T

    override val item: T
        get() = superAppItem

    protected open fun applyActiveStyle() {
        titleView.setTextColor(configuration.activeItemColor)
        titleView.typeface = activeTypeface
    }

    protected open fun applyInactiveStyle() {
        titleView.setTextColor(configuration.deactivatedItemColor)
        titleView.typeface = inactiveTypeface
    }

    open fun bind(item: T) {
        superAppItem = item
        val isSelected = item.isSelected
        if (isSelected) {
            applyActiveStyle()
        } else {
            applyInactiveStyle()
        }
    }
}
