/*
 * Holds one cart's display data: the amount text, an optional description, the payment state,
 * whether a receipt exists and whether the plate opens expanded.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus

data class AbandonedCartViewModel(val amount: String,
                                  val description: String?,
                                  val paymentStatus: PaymentStatus,
                                  val hasPaymentReceipt: Boolean,
                                  val showExpanded: Boolean)
