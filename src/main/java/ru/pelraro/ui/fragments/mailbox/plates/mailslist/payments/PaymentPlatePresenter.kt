/*
 * Builds the mails-list payment plate for five letter skins: receipt, abandoned cart, mobile
 * top-up, Moneta and Mos.ru. createViewModel hands the meta to the base presenter and derives a
 * PaymentsViewModel from it: per-skin description text, ellipsizing mode, pay-button label, status
 * and optional button color. getCategory, getHeader and getIconUrl read the base's meta property
 * instead of taking a parameter. On a tap, showPayment reports the click to analytics, offers the
 * payment to Google Pay, and opens the payment URL only when Google Pay does not take it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate

internal class PaymentPlatePresenter(private val view: PaymentsPlate.PaymentsFormatter,
                            dataManager: MailContentManager,
                            closePlateDelegate: ClosePlateDelegate,
                            configuration: Configuration,
                            analytics: MailAppAnalytics,
                            googlePayHelper: GooglePayHelper,
                            platesNavigator: PlateCallbacks,
                            interactorFactory: AppComponent) : BasePaymentsPlatePresenter<PaymentsViewModel>(
        dataManager, closePlateDelegate, configuration, analytics, googlePayHelper, platesNavigator, interactorFactory), PaymentsPlate {

    override fun createViewModel(meta: MailPaymentsMeta): PaymentsViewModel {
        super.attachMeta(meta)

        val description = buildDescription(meta)
        val ellipsize = getEllipsize(meta)
        val buttonText = buildPayButtonText(meta)
        val buttonState = meta.status
        // The color passes through only when the mails-list config enables button colors;
        // otherwise the view model gets null.
        val buttonColor = if (mailsListConfig.isButtonColorEnabled()) {
            meta.buttonColor
        } else null

        return PaymentsViewModel(description, ellipsize, buttonText, buttonState, buttonColor)
    }

    override fun getCategory(): MailItemTransactionCategory.TransactionInfo? {
        // A null meta, or any skin outside these five, yields null.
        return when (meta?.skin) {
            PayFromLetterPlate.RECEIPT_VIEW.skin,
            PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin,
            PayFromLetterPlate.MONETA.skin,
            PayFromLetterPlate.MOS_RU.skin  -> MailItemTransactionCategory.FINANCE.transactionInfo
            PayFromLetterPlate.ABANDONED_CART_VIEW.skin -> MailItemTransactionCategory.ORDER.transactionInfo
            else -> null
        }
    }


    override fun showPayment(messageId: String,
                             url: String?,
                             timestamp: Long,
                             skin: String,
                             merchant: String,
                             orderId: String?,
                             selectedFinanceApp: String?,
                             status: String,
                             paymentUrl: String,
                             metaType: MailPaymentsMeta.Type,
                             subject: String,
                             dateInSeconds: String) {
        analytics.onMailsListPayButtonClicked(mailboxLogin, messageId, skin, merchant, status)
        // handleByGooglePay returns false when it does not take the payment, so a payment it
        // handles never reaches openPaymentUrl.
        if (!handleByGooglePay(merchant, orderId, selectedFinanceApp, paymentUrl, skin, messageId, url, timestamp, metaType, subject, dateInSeconds)) {
            openPaymentUrl(paymentUrl, skin)
        }
    }

    override fun openPaymentUrl(paymentUrl: String, skin: String) {
        // Mos.ru hands the URL to the navigator's custom tab opener instead of the base opening it.
        if (skin == PayFromLetterPlate.MOS_RU.skin) {
            navigator.openInCustomTab(paymentUrl)
        } else {
            super.openPaymentUrl(paymentUrl, skin)
        }
    }

    /**
     * Exact string match against the five known skins; any other skin string is rejected.
     */
    override fun isSkinAllowed(skin: String): Boolean = PayFromLetterPlate.RECEIPT_VIEW.skin == skin
            || PayFromLetterPlate.ABANDONED_CART_VIEW.skin == skin
            || PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin == skin
            || PayFromLetterPlate.MONETA.skin == skin
            || PayFromLetterPlate.MOS_RU.skin == skin

    override fun getHeader(): String? {
        // Only the mobile top-up skin shows a header; every other skin, and a null meta, gives
        // null.
        return if (meta?.skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin) {
            meta?.header
        } else {
            null
        }
    }

    override fun getIconUrl(): String? = meta?.imageLink

    override fun isSupportedMeta(meta: MailPaymentsMeta): Boolean {
        // An unknown skin fails before the config is consulted; a known one also needs its plate
        // enabled and the merchant allowed and not excluded.
        val plate = PayFromLetterPlate.from(meta.skin) ?: return false
        return mailsListConfig.isPlateEnabled(plate) && mailsListConfig.isMerchantAllowed(meta.merchant) && !mailsListConfig.isMerchantExcluded(meta.merchant)
    }

    override fun isPlateAllowed(meta: MailPaymentsMeta): Boolean {
        // Mobile top-up always passes; Moneta and Mos.ru pass only with a non-blank receipt title;
        // receipt and abandoned-cart skins return false here.
        return if (isMobilesPaymentView(meta)) {
            true
        } else (isMonetaMosRuSkin(meta))
    }

    private fun isMonetaMosRuSkin(meta: MailPaymentsMeta) = !meta.receiptTitle.isNullOrBlank() && (meta.skin == PayFromLetterPlate.MONETA.skin || meta.skin == PayFromLetterPlate.MOS_RU.skin)

    private fun isMobilesPaymentView(meta: MailPaymentsMeta) = meta.skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin

    private fun buildDescription(meta: MailPaymentsMeta): String? {
        return when (meta.skin) {
            PayFromLetterPlate.RECEIPT_VIEW.skin -> buildReceiptText(meta)
            PayFromLetterPlate.ABANDONED_CART_VIEW.skin -> buildAbandonedCartText(meta)
            PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin -> buildMobilesPaymentText(meta)
            PayFromLetterPlate.MONETA.skin -> buildMonetaText(meta)
            PayFromLetterPlate.MOS_RU.skin -> buildMosRuText(meta)
            else -> null
        }
    }

    private fun getEllipsize(meta: MailPaymentsMeta): PaymentsViewModel.Ellipsize {
        // Moneta and Mos.ru, whose descriptions are comma-joined lists, truncate at the end; every
        // other skin truncates in the middle.
        return if (meta.skin != PayFromLetterPlate.MONETA.skin && meta.skin != PayFromLetterPlate.MOS_RU.skin) {
            PaymentsViewModel.Ellipsize.MIDDLE
        } else PaymentsViewModel.Ellipsize.END
    }

    private fun buildPayButtonText(meta: MailPaymentsMeta): String {
        // Mobile top-up gets the refill label whatever the amount. For other skins, an amount of
        // "150" goes into the pay-with-amount template, while a null or blank amount gives the
        // plain pay label.
        if (meta.skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin) {
            return view.format(R.string.mobiles_payment_view_refill)
        }
        return if (meta.amount.isNullOrBlank()) {
            view.format(R.string.pay_action)
        } else {
            view.format(R.string.mails_list_payment_plate_pay_text, meta.amount)
        }
    }

    // Falls back from description to period, then payer, then title
    private fun buildReceiptText(meta: MailPaymentsMeta): String? {
        // Blank values count as missing; the title is the last resort and is returned even when it
        // is null or blank.
        return when {
            !meta.description.isNullOrBlank() -> meta.description
            !meta.period.isNullOrBlank() -> view.format(R.string.receipt_view_period_with_template, meta.period)
            !meta.payer.isNullOrBlank() -> view.format(R.string.receipt_view_payer_with_template, meta.payer)
            else -> meta.title
        }
    }

    private fun buildAbandonedCartText(meta: MailPaymentsMeta): String? {
        // A blank title falls back to the order-number template; with neither value the
        // description is null.
        return when {
            !meta.title.isNullOrBlank() -> meta.title
            !meta.orderNumber.isNullOrBlank() -> view.format(R.string.abandoned_cart_view_order_number_template, meta.orderNumber)
            else -> null
        }
    }

    private fun buildMobilesPaymentText(meta: MailPaymentsMeta): String? {
        // Needs both a non-blank recharge threshold and a phone number with at least one digit;
        // for example "+7 900 000" qualifies, while "none" gives null.
        if (!meta.rechargeThreshold.isNullOrBlank()) {
            val phoneNumber = meta.phoneNumber
            if (!phoneNumber.isNullOrBlank() && containsDigit(phoneNumber)) {
                return view.format(R.string.mobiles_payment_plate_message_template, meta.rechargeThreshold, meta.phoneNumber)
            }
        }
        return null
    }

    // Receipt title (if any) followed by the receipt values, comma separated
    private fun buildMonetaText(meta: MailPaymentsMeta): String {
        val sb = StringBuilder()
        // count starts at 1 when a title was appended, so the first value gets a separator. Title
        // "Rent" with values "100" and "May" gives "Rent, 100, May"; without a title the result is
        // "100, May".
        var count = 1
        if (!meta.receiptTitle.isNullOrBlank()) {
            sb.append(meta.receiptTitle)
        } else {
            count = 0
        }
        for (value in meta.receiptData.values) {
            if (count > 0) {
                sb.append(", ")
            }
            sb.append(value)
            count++
        }
        return sb.toString()
    }

    private fun buildMosRuText(meta: MailPaymentsMeta): String {
        val sb = StringBuilder()
        // The separator precedes every value but the first; empty receiptData yields an empty
        // string.
        meta.receiptData.values.forEachIndexed { index, value ->
            if (index > 0) {
                sb.append(", ")
            }
            sb.append(value)
        }
        return sb.toString()
    }

    private fun containsDigit(text: String): Boolean {
        // Rejects phone numbers made only of letters or symbols.
        return text.any { Character.isDigit(it) && it > '\u0000' }
    }

}
