/*
 * Acts as the fallback layout: it gives the primary button its maximum width and every icon the
 * maximum margin, whatever the row width.
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.ViewGroup

import ru.pelraro.utils.setMargins

internal class DefaultContactCardActionsLayout(actionsBlock: ViewGroup, availableWidth: Int)
    : ContactCardActionsLayout(actionsBlock, availableWidth) {

    override fun fits(): Boolean {
        val actionMargin = getActionsMaxMargin()
        val secondaryActionSize = getSecondaryActionSize()
        val actionCount = getAdditionalActionsBlock().childCount

        // Holds when everything at its maximum size fits the row. The factory does not consult it,
        // because it uses this class only when every other candidate fails.
        return getPrimaryActionMaxWidth() + actionCount * (secondaryActionSize + actionMargin) <= getAvailableWidth()
    }

    override fun applyLayout() {
        val primaryActionButton = getPrimaryActionButton()
        primaryActionButton.layoutParams = primaryActionButton.layoutParams.apply {
            width = getPrimaryActionMaxWidth()
        }

        getAdditionalActionsBlock().apply {
            val actionCount = childCount
            val margin = getActionsMaxMargin()

            for (actionId in IntRange(0, actionCount - 1)) {
                val action = getChildAt(actionId)
                action.setMargins(margin)
            }
        }

    }
}
