/*
 * Chosen when the icon block has no children, so only the primary button is sized, at its maximum
 * width.
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.ViewGroup

internal class PrimaryOnlyContactCardActionsLayout(actionsBlock: ViewGroup, availableWidth: Int)
    : ContactCardActionsLayout(actionsBlock, availableWidth) {

    override fun fits(): Boolean {
        return getAdditionalActionsBlock().childCount == 0
    }

    override fun applyLayout() {
        with(getPrimaryActionButton()) {
            layoutParams = layoutParams.apply { width = getPrimaryActionMaxWidth() }
        }
    }
}
