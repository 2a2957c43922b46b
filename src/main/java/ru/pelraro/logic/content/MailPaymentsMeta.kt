package ru.pelraro.logic.content

/**
 * One payment meta of a letter (an element of its payments meta JSON array, read by
 * MailPaymentsMetaParser): what the payment plates show and pay. The skin names the plate
 * (PayFromLetterPlate); which fields are set depends on it (fines, receipts, carts, mobile
 * payments, moneta).
 */
class MailPaymentsMeta(
    val type: Type,
    val status: Status,
    val skin: String,
    val merchant: String,
    val paymentUrl: String,
    val isPayable: Boolean = false,
    val senderName: String = "",
    val photos: List<String> = emptyList(),
    val receiptData: Map<String, String> = emptyMap(),
    val receiver: String? = null,
    val amount: String? = null,
    val amountWithoutFee: String? = null,
    val currency: String? = null,
    val sum: String? = null,
    val value: String? = null,
    val title: String? = null,
    val header: String? = null,
    val description: String? = null,
    val purpose: String? = null,
    val payer: String? = null,
    val period: String? = null,
    val bill: String? = null,
    val number: String? = null,
    val violation: String? = null,
    val violationDate: String? = null,
    val carNumber: String? = null,
    val address: String? = null,
    val discountAmount: String? = null,
    val discountDate: String? = null,
    val discountDeadline: String? = null,
    val paidDate: String? = null,
    val expirationTime: String? = null,
    val expirationText: String? = null,
    val lastUpdateTime: String? = null,
    val receiptTitle: String? = null,
    val receiptUrl: String? = null,
    val linkReceipt: String? = null,
    val linkReceiptPaid: String? = null,
    val linkPaymentReceipt: String? = null,
    val partId: String? = null,
    val orderId: String? = null,
    val orderNumber: String? = null,
    val orderUrl: String? = null,
    val moreInfoUrl: String? = null,
    val findOutMoreUrl: String? = null,
    val imageLink: String? = null,
    val buttonColor: String? = null,
    val provider: String? = null,
    val phoneNumber: String? = null,
    val rechargeThreshold: String? = null,
    val paymentId: String? = null,
    val secretToken: String? = null,
    val senderNumber: String? = null,
    val senderPhone: String? = null,
    val senderAddress: String? = null
) {

    /**
     * The meta's "@type"; metas of other types are dropped when a letter is read.
     */
    enum class Type(private val jsonValue: String) {
        PAYMENT("payment");

        fun toJsonValue() = jsonValue

        companion object {
            /** The type named by the JSON value; null for an unknown one. */
            @JvmStatic
            fun fromValue(value: String?): Type? = values().firstOrNull { it.jsonValue == value }
        }
    }

    /**
     * The payment's "status": not paid yet, paid and waiting for the check, paid, failed.
     */
    enum class Status(private val jsonValue: String) {
        DEFAULT("default"),
        AWAITING("awaiting"),
        SUCCESS("success"),
        ERROR("error");

        fun toJsonValue() = jsonValue

        companion object {
            /** The status named by the JSON value; an unknown or missing one is DEFAULT. */
            @JvmStatic
            fun fromValue(value: String?): Status = values().firstOrNull { it.jsonValue == value } ?: DEFAULT
        }
    }
}
