/*
 * Picks how to lay out the action row. Fresh strategies are tried in the order primary-only,
 * additional, distributed, and the first whose fits() holds wins; otherwise the default one is
 * used.
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.ViewGroup

internal class ContactCardActionsLayoutFactory {
    fun createLayout(actionsBlock: ViewGroup, availableWidth: Int): ContactCardActionsLayout {
        return listOf(PrimaryOnlyContactCardActionsLayout(actionsBlock, availableWidth),
                AdditionalActionsContactCardLayout(actionsBlock, availableWidth),
                DistributedContactCardActionsLayout(actionsBlock, availableWidth))
                .firstOrNull { it.fits() }
                ?: DefaultContactCardActionsLayout(actionsBlock, availableWidth)
    }
}
