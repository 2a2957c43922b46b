/*
 * Keeps the primary button at its maximum width and spreads the rest of the row width evenly over
 * the icons as margin.
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.ViewGroup

import ru.pelraro.utils.setMargins

internal class DistributedContactCardActionsLayout(actionsBlock: ViewGroup, availableWidth: Int)
    : ContactCardActionsLayout(actionsBlock, availableWidth) {

    override fun fits(): Boolean {
        val primaryActionWidth = getPrimaryActionMaxWidth()
        val actionCount = getAdditionalActionsBlock().childCount
        val spaceLeft = getAvailableWidth() - primaryActionWidth

        // Fits when that even share leaves a margin no larger than the maximum. In the factory
        // this runs only after the primary-only check has failed, so the block has at least one
        // child to divide by.
        return spaceLeft / actionCount - getSecondaryActionSize() <= getActionsMaxMargin()
    }


    override fun applyLayout() {
        val primaryActionWidth = getPrimaryActionMaxWidth()
        getPrimaryActionButton().apply {
            layoutParams = layoutParams.apply { width = primaryActionWidth }
        }

        getAdditionalActionsBlock().apply {
            val size = getSecondaryActionSize()

            val availableWidth = getAvailableWidth()
            val spaceLeft = availableWidth - primaryActionWidth
            val actionCount = childCount
            // Example: 360 - 160 = 200 px over four 40 px icons gives 200 / 4 - 40 = 10 px for
            // each icon; integer division drops any remainder.
            val margin = spaceLeft / actionCount - size

            for (actionId in IntRange(0, actionCount - 1)) {
                val action = getChildAt(actionId)
                action.setMargins(margin)
            }
        }
    }

}
