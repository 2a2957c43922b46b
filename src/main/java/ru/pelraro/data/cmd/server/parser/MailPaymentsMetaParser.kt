/*
 * Turns one JSON element of a letter's payments meta into a MailPaymentsMeta, deciding the type
 * first and returning null before reading anything else when no type is resolved. Skin, merchant,
 * payment URL and sender name fall back to an empty string, photos and receipt data to empty
 * collections, is_payable to false; every other text field stays null when its key is absent or
 * null. All text is read through optText.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONObject
import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * Reads one element of a letter's payments meta array. Keys are the meta's field names in snake
 * case ("payment_url", "sender_name"...); a missing or null key leaves the field empty. An element
 * of an unknown "@type" gives null.
 */
object MailPaymentsMetaParser {

    /**
     * Lets Java callers call parse as a static method on the object.
     */
    @JvmStatic
    fun parse(json: JSONObject): MailPaymentsMeta? {
        // When fromValue returns null the elvis returns null at once, so no other key is read.
        val type = MailPaymentsMeta.Type.fromValue(json.optText("@type")) ?: return null
        // The first five arguments are positional: type, status, skin, merchant and payment URL;
        // the rest are named. Photos keep the array's order, and receipt data maps each key of its
        // object to that key's string value.
        return MailPaymentsMeta(
            type,
            MailPaymentsMeta.Status.fromValue(json.optText("status")),
            json.optText("skin") ?: "",
            json.optText("merchant") ?: "",
            json.optText("payment_url") ?: "",
            isPayable = json.optBoolean("is_payable", false),
            senderName = json.optText("sender_name") ?: "",
            photos = json.optJSONArray("photos")?.let { photos -> (0 until photos.length()).map { photos.getString(it) } }
                ?: emptyList(),
            receiptData = json.optJSONObject("receipt_data")?.let { data ->
                data.keys().asSequence().associateWith { data.getString(it) }
            } ?: emptyMap(),
            receiver = json.optText("receiver"),
            amount = json.optText("amount"),
            amountWithoutFee = json.optText("amount_without_fee"),
            currency = json.optText("currency"),
            sum = json.optText("sum"),
            value = json.optText("value"),
            title = json.optText("title"),
            header = json.optText("header"),
            description = json.optText("description"),
            purpose = json.optText("purpose"),
            payer = json.optText("payer"),
            period = json.optText("period"),
            bill = json.optText("bill"),
            number = json.optText("number"),
            violation = json.optText("violation"),
            violationDate = json.optText("violation_date"),
            carNumber = json.optText("car_number"),
            address = json.optText("address"),
            discountAmount = json.optText("discount_amount"),
            discountDate = json.optText("discount_date"),
            discountDeadline = json.optText("discount_deadline"),
            paidDate = json.optText("paid_date"),
            expirationTime = json.optText("expiration_time"),
            expirationText = json.optText("expiration_text"),
            lastUpdateTime = json.optText("last_update_time"),
            receiptTitle = json.optText("receipt_title"),
            receiptUrl = json.optText("receipt_url"),
            linkReceipt = json.optText("link_receipt"),
            linkReceiptPaid = json.optText("link_receipt_paid"),
            linkPaymentReceipt = json.optText("link_payment_receipt"),
            partId = json.optText("part_id"),
            orderId = json.optText("order_id"),
            orderNumber = json.optText("order_number"),
            orderUrl = json.optText("order_url"),
            moreInfoUrl = json.optText("more_info_url"),
            findOutMoreUrl = json.optText("find_out_more_url"),
            imageLink = json.optText("image_link"),
            buttonColor = json.optText("button_color"),
            provider = json.optText("provider"),
            phoneNumber = json.optText("phone_number"),
            rechargeThreshold = json.optText("recharge_threshold"),
            paymentId = json.optText("payment_id"),
            secretToken = json.optText("secret_token"),
            senderNumber = json.optText("sender_number"),
            senderPhone = json.optText("sender_phone"),
            senderAddress = json.optText("sender_address")
        )
    }

    /**
     * Checks has and isNull first, so a missing key or a JSON null gives Kotlin null rather than
     * the text "null" optString returns for null; a number comes back as its text, e.g. 150 gives
     * "150".
     */
    private fun JSONObject.optText(key: String): String? = if (has(key) && !isNull(key)) getString(key) else null
}
