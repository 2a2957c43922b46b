/*
 * The contract between the mail list and its plates. The list asks each item for a plate type,
 * builds a plate into a parent view and gets back PlateInfo, or null when nothing was built, and
 * clears plates. PlateActions supplies a category and an action callback.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.ViewGroup
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailThreadItem

interface MailsListPlatesDelegate {
    enum class PlateType {
        ORDINARY,
        REQUIRED_SHORT_SNIPPET
    }

    interface PlateInfo {
        val messageId: String
        val folderId: Long
    }

    fun <T: MailThreadItem<*>> getPlateType(item: T): PlateType?

    fun <T: MailThreadItem<*>> createPlate(parent: ViewGroup, item: T, actions: PlateActions): PlateInfo?
    fun clearPlates(parent: ViewGroup)

    interface PlateActions {
        fun getCategory(): MailItemTransactionCategory.TransactionInfo?
        fun onPlateAction()
    }
}
