/*
 * Lays out the card when the icons sit at the minimum margin and the primary button takes whatever
 * width is left. The factory chooses it when that leftover width is no larger than the primary
 * button's maximum width.
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.ViewGroup

import ru.pelraro.utils.setMargins

internal class AdditionalActionsContactCardLayout(actionsBlock: ViewGroup, availableWidth: Int)
    : ContactCardActionsLayout(actionsBlock, availableWidth) {

    override fun fits(): Boolean {
        val size = getSecondaryActionSize()
        val margin = getActionsMinMargin()
        val actionsCount = getAdditionalActionsBlock().childCount
        // Example: a 360 px row with five 40 px icons at 8 px margin leaves 360 - 240 = 120 px,
        // which fits when the maximum primary width is at least 120.
        return getAvailableWidth() - actionsCount * (size + margin) <= getPrimaryActionMaxWidth()
    }

    override fun applyLayout() {
        val additionalActionsBlock = getAdditionalActionsBlock()

        val actionCount = additionalActionsBlock.childCount

        val size = getSecondaryActionSize()
        val minMargin = getActionsMinMargin()
        val primaryActionWidth = getAvailableWidth() - actionCount * (size + minMargin)

        for (actionId in IntRange(0, actionCount - 1)) {
            val action = additionalActionsBlock.getChildAt(actionId)
            action.setMargins(minMargin)
        }

        val primaryActionButton = getPrimaryActionButton()
        primaryActionButton.layoutParams = primaryActionButton.layoutParams.apply {
            width = primaryActionWidth
        }
    }

}
