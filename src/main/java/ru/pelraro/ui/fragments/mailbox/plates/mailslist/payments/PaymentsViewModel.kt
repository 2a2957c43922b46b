/*
 * Holds the display values for one payment plate, compared by value. Equality and hashing cover
 * all five fields, with a null text or URL hashing to 0. PaymentsListPlate reads primaryText and
 * primaryTextEllipsize for the first line, buttonText for the pay button, and previewImageUrl to
 * choose between a preview and an icon.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import ru.pelraro.logic.content.MailPaymentsMeta

class PaymentsViewModel(
        val primaryText: String?,
        val primaryTextEllipsize: Ellipsize,
        val buttonText: String,
        val paymentStatus: MailPaymentsMeta.Status,
        val previewImageUrl: String?
) {
    /**
     * Tells the plate where to cut an overlong primary line: in the middle or at the end.
     */
    enum class Ellipsize {
        MIDDLE,
        END
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentsViewModel) return false

        if (primaryText != other.primaryText) return false
        if (primaryTextEllipsize != other.primaryTextEllipsize) return false
        if (buttonText != other.buttonText) return false
        if (paymentStatus != other.paymentStatus) return false
        if (previewImageUrl != other.previewImageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = primaryText?.hashCode() ?: 0
        result = 31 * result + primaryTextEllipsize.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + paymentStatus.hashCode()
        result = 31 * result + (previewImageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentsViewModel(primaryText=$primaryText, primaryTextEllipsize=$primaryTextEllipsize, buttonText=$buttonText, paymentStatus=$paymentStatus, previewImageUrl=$previewImageUrl)"
    }
}
