package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus

/**
 * What the fines plate shows for one fine: its document number, violation and place, the amount
 * with and without the discount (and the discount's deadline), the skin, the payment state and
 * whether photos, payment links and the expanded content are shown.
 */
data class FineInfo(
    val documentNumber: String?,
    val description: String?,
    val violationPlace: String?,
    val amount: String?,
    val amountWithDiscount: String?,
    val untilDeadline: String?,
    val hasDiscount: Boolean,
    val skin: Configuration.GibddPlateSkin,
    val paymentStatus: PaymentStatus,
    val canShowPhoto: Boolean,
    val paymentLinksVisible: Boolean,
    val expanded: Boolean
)
