/*
 * Immutable snapshot that MonetaViewPresenter.setLoading builds from payments meta and saved
 * expand state for the view to render; provider is null for the MOS_RU skin.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus

data class MonetaViewModel(
    val transactionInfo: MailItemTransactionCategory.TransactionInfo,
    val amount: String?,
    val provider: String?,
    val receiptData: LinkedHashMap<String, String>,
    val maxReceiptRows: Int,
    val paymentStatus: PaymentStatus,
    val hasPaymentReceipt: Boolean,
    val expandState: ExpandState
)
