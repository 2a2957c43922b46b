/*
 * Title holder that sets the item's title text and then lets the base class store the item and
 * apply the active or inactive styling.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import ru.pelraro.portal.apps.bar.item.TitleSuperAppItem

internal class TitleViewHolder(
    view: View,
    configuration: SuperAppAdapter.Configuration,
    activeTypeface: Typeface?,
    inactiveTypeface: Typeface?
) : AbstractTitleViewHolder<TitleSuperAppItem>(
    view,
    configuration,
    activeTypeface,
    inactiveTypeface
) {

    override fun bind(item: TitleSuperAppItem) {
        titleView.text = item.title
        super.bind(item)
    }
}
