/*
 * Title view holder whose title view must be a TextViewWithDashedBorder, so every style switch
 * also recolours the dashed border. Active style uses the configuration's active colour, and
 * inactive style uses its deactivated colour.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import ru.pelraro.portal.apps.bar.item.CustomTitleSuperAppItem

internal class TextItemViewHolder(view: View, configuration: SuperAppAdapter.Configuration,
                                  activeTypeface: Typeface?, inactiveTypeface: Typeface?)
    : AbstractTitleViewHolder<CustomTitleSuperAppItem>(view, configuration, activeTypeface, inactiveTypeface) {

    override fun applyActiveStyle() {
        // The base style is applied first, then the border colour. The cast throws if the layout
        // supplies another view type.
        super.applyActiveStyle()
        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.activeItemColor)
    }

    override fun applyInactiveStyle() {
        super.applyInactiveStyle()
        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.deactivatedItemColor)
    }
}
