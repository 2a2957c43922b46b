package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet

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

/**
 * The fines plate of the mail list: the violation as its primary line, its date and the car
 * number (in small capitals) below, the amount on the pay button; paid through Google Pay where
 * the configuration allows it, else through the payment link.
 */
internal open class FinesPlatePresenter(
    dataManager: MailContentManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    platesNavigator: PlateCallbacks,
    interactorFactory: AppComponent
) : BasePaymentsPlatePresenter<PaymentsPlateItem>(
    dataManager, closePlateDelegate, configuration, analytics, googlePayHelper, platesNavigator, interactorFactory
), SnippetPlate {

    override fun createViewModel(meta: MailPaymentsMeta): PaymentsPlateItem {
        attachMeta(meta)
        val begin = PaymentsPlateItem.Line(meta.violationDate.orEmpty(), false)
        val end = meta.carNumber?.takeIf { it.isNotBlank() }?.let { PaymentsPlateItem.Line(it, true) }
        return PaymentsPlateItem(
            meta.violation ?: meta.title.orEmpty(),
            PaymentsPlateItem.SecondaryLines(begin, end),
            meta.amount,
            meta.status
        )
    }

    override fun getCategory(): MailItemTransactionCategory.TransactionInfo? =
        MailItemTransactionCategory.FEES.transactionInfo

    override fun showPayment(
        messageId: String,
        threadId: String?,
        folderId: Long,
        skin: String,
        merchant: String,
        receiver: String?,
        amount: String?,
        status: String,
        paymentUrl: String,
        metaType: MailPaymentsMeta.Type,
        subject: String,
        dateInSeconds: String
    ) {
        analytics.onMailsListPayButtonClicked(mailboxLogin, messageId, skin, merchant, status)
        if (!handleByGooglePay(merchant, receiver, amount, paymentUrl, skin, messageId, threadId, folderId, metaType, subject, dateInSeconds)) {
            openPaymentUrl(paymentUrl, skin)
        }
    }

    override fun isSkinAllowed(skin: String): Boolean = PayFromLetterPlate.FINES_VIEW.skin == skin

    override fun isSupportedMeta(meta: MailPaymentsMeta): Boolean =
        mailsListConfig.isPlateEnabled(PayFromLetterPlate.FINES_VIEW) &&
            mailsListConfig.isMerchantAllowed(meta.merchant) && !mailsListConfig.isMerchantExcluded(meta.merchant)
}

/**
 * The fines plate of a mail list item that also keeps the item's snippet; a refresh hands the
 * snippet to its listener.
 */
internal class SnippetFinesPlatePresenter(
    private val listener: SnippetPlateController.SnippetPlateListener,
    dataManager: MailContentManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    platesNavigator: PlateCallbacks,
    interactorFactory: AppComponent
) : FinesPlatePresenter(
    dataManager, closePlateDelegate, configuration, analytics, googlePayHelper, platesNavigator, interactorFactory
), SnippetPlateController {

    private var snippet: String = ""

    override fun getSnippet(): String = snippet

    override fun setSnippet(snippet: String) {
        this.snippet = snippet
    }

    /**
     * The part of the snippet from one index to another, both kept within the snippet.
     */
    override fun getSnippetText(from: Int, to: Int): String {
        val start = from.coerceIn(0, snippet.length)
        return snippet.substring(start, to.coerceIn(start, snippet.length))
    }

    override fun refresh() {
        listener.onSnippetChanged(snippet)
    }
}
