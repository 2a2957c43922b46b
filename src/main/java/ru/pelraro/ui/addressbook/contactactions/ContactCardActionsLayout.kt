/*
 * Serves as the base for the width strategies of the action row. It keeps the row container and
 * the width to fill. Its helpers read pixel dimensions from resources on every call and look up
 * the primary button and the icon block by id inside that container. Subclasses report in fits()
 * whether they suit the current row, and once chosen they set widths and margins in applyLayout().
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.ViewGroup

import com.my.mail.R

internal abstract class ContactCardActionsLayout(
    private val actionsBlock: ViewGroup,
    private val availableWidth: Int) {

    protected fun getAvailableWidth() = availableWidth

    protected fun getSecondaryActionSize() =
            actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_secondary_action_size)

    protected fun getActionsMaxMargin() =
            actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_actions_max_margin)

    protected fun getActionsMinMargin() =
            actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_actions_min_margin)

    protected fun getPrimaryActionMaxWidth() =
            actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_primary_action_max_width)

    protected fun getPrimaryActionButton(): ViewGroup =
            actionsBlock.findViewById(R.id.primary_action_button)

    protected fun getAdditionalActionsBlock(): ViewGroup =
            actionsBlock.findViewById(R.id.additional_actions_block)

    abstract fun fits(): Boolean

    abstract fun applyLayout()
}
