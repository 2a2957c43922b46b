/*
 * Holds the data a redesigned payment plate is drawn from: amount with an optional struck-through
 * amount, optional logo and description, style chips, payment status and key/value rows. Photos
 * states whether it shows a placeholder, full URLs or preview URLs.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle

data class RedesignViewModel(
    val background: Background,
    val withMap: Boolean,
    val amount: String,
    val strikethroughAmount: String?,
    val logo: Int?,
    val description: String?,
    val chips: List<RedesignPlateStyle>,
    val paymentStatus: PaymentStatus,
    val allowChangePaymentMethod: Boolean,
    val keyValuePairs: LinkedHashMap<String, String>?,
    val photos: Photos,
    val hasReceiptPaid: Boolean
) {
    enum class Background {
        ORDINARY,
        ALERT,
    }

    /**
     * The placeholder carries no data; the two URL cases differ only by type.
     */
    sealed class Photos {
        object Placeholder : Photos()
        class Urls(val urls: List<String>) : Photos()
        class PreviewUrls(val urls: List<String>): Photos()
    }
}
