/*
 * Builds a plate-actions object for a mail item. It reports the given transaction info as its
 * category and hides the holder's transaction icon when the plate action fires.
 */
@file:JvmName("TransactionIconDelegates")

package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus

import android.view.View
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

fun createTransactionDelegate(transaction: MailItemTransactionCategory.TransactionInfo?, holder: MailItemHolder<*, *>): MailsListPlatesDelegate.PlateActions {
    return object : MailsListPlatesDelegate.PlateActions {
        override fun getCategory(): MailItemTransactionCategory.TransactionInfo? = transaction

        override fun onPlateAction() {
            // The holder is captured when the object is created, and the action hides the icon on
            // that holder's views.
            holder.itemInfo.transactionIcon.visibility = View.GONE
        }
    }
}
