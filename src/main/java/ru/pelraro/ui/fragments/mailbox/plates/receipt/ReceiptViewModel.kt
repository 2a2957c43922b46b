/*
 * Holds the values that ReceiptView.render draws: amount and account text, an optional period and
 * payer (hidden when blank), an optional link-text resource, the payment status and whether to
 * start expanded.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus

data class ReceiptViewModel(val amount: String,
                            val account: String,
                            val period: String?,
                            val payer: String?,
                            @StringRes val showReceiptButtonText: Int?,
                            val paymentStatus: PaymentStatus,
                            val hasPaymentReceipt: Boolean,
                            val showExpanded: Boolean
)
