/*
 * Binds one app row in the chooser. It sets the title and icon from the item's resources, puts an
 * image and a matching state string on the toggle icon, and shows the reorder handle only for some
 * rows. The adapter attaches its tap and touch listeners through the two getters.
 */
package ru.pelraro.portal.kit.apps.chooser

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.portal.kit.DrawableIds
import ru.pelraro.portal.kit.ViewIds

internal class AppViewHolder(itemView: View) : ViewHolderBase<AppItem>(itemView) {

    private val title = itemView.findViewById<TextView>(ViewIds.app_title)
    private val chooseIcon = itemView.findViewById<ImageView>(ViewIds.app_to_choose_icon)
    private val togglerIcon = itemView.findViewById<ImageView>(ViewIds.app_toggler)
    private val reorderHandle = itemView.findViewById<View>(ViewIds.reorder_app)

    fun bind(context: Context, item: AppItem) {
        title.text = context.getString(item.appNameRes)
        chooseIcon.setImageResource(item.appIconRes)

        // resolveState returns the image and the tag as one pair, so both always come from the
        // same state branch.
        resolveState(item)
            .run {
                togglerIcon.setImageResource(first)
                togglerIcon.setTag(second)
            }

        // Only chosen, non-permanent rows get a handle; INVISIBLE rather than GONE keeps the
        // handle's layout space on the other rows.
        reorderHandle.visibility = if (item.isChosen() && !item.isPermanent()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Permanent is checked first, so a permanent app shows the permanent icon whether or not it is
     * chosen.
     */
    private fun resolveState(item: AppItem): Pair<Int, String> = when {
        item.isPermanent() -> Pair(DrawableIds.ic_app_permanent, "permanent")
        item.isChosen() -> Pair(DrawableIds.ic_app_chosen, "chosen")
        else -> Pair(DrawableIds.ic_app_not_chosen, "not_chosen")
    }

    fun getToggler(): ImageView = togglerIcon

    fun getReorderHandle(): View = reorderHandle
}
