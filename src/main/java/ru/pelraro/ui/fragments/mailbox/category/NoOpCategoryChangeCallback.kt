/*
 * Implements the category-change callback with empty bodies, so every event is ignored; the dialog
 * falls back to it when it has no Context to show messages with.
 */
package ru.pelraro.ui.fragments.mailbox.category

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory

internal class NoOpCategoryChangeCallback : SelectCategoryPresenter.CategoryChangeCallback
{
    override fun onTransactionCategoryChosen(category: MailItemTransactionCategory)
    {
        /*no-op*/
    }

    override fun onCategoryRemoved()
    {
        /*no-op*/
    }

    override fun onMetaThreadCategoryChosen(category: MetaThreadCategory)
    {
        /*no-op*/
    }
}
