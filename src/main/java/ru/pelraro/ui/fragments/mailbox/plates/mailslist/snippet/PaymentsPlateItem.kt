package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet

import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * What a snippet payment plate shows for one payment: a primary line (blank hides it), the
 * secondary line split into a start and an optional end segment, the amount for the pay button
 * and the payment status.
 */
data class PaymentsPlateItem(
    val primaryLine: String,
    val secondaryLines: SecondaryLines,
    val amount: String?,
    val status: MailPaymentsMeta.Status
) {
    data class SecondaryLines(val begin: Line, val end: Line?)

    /** A car number is shown in small capitals. */
    data class Line(val text: String, val isSmallCaps: Boolean)
}
