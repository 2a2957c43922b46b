/*
 * Decides whether a payment plate in the mails list may be shown for a message's payment meta, and
 * starts payment either through the Google Pay chooser or by opening the payment page. Subclasses
 * supply the skin and meta checks, and this base chains them with the close state kept by
 * ClosePlateDelegate. attachMeta stores the meta and, when Google Pay is enabled, starts it and
 * registers this presenter under a hash of the payment URL. The chooser receives that same key, so
 * its callbacks reach onResult and onPayByCard. The chooser carries its context in a Bundle built
 * by GooglePayExtras and read back in those callbacks.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.googlepay.ui.GooglePayHelper.GooglePayHelperListener
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import androidx.core.os.bundleOf
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BasePaymentsPlatePresenterImpl")
internal abstract class BasePaymentsPlatePresenter<T>(
    private val dataManager: MailContentManager,
    private val closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    protected val analytics: MailAppAnalytics,
    private val googlePayHelper: GooglePayHelper,
    protected val navigator: PlateCallbacks,
    interactorFactory: AppComponent
) : PaymentsPlateDelegate<T>, GooglePayHelperListener {

    companion object {
        private val LOG = Log.getLog(BasePaymentsPlatePresenter::class.java)
    }

    /**
     * Set only through attachMeta, so it stays null until the first call.
     */
    protected var meta: MailPaymentsMeta? = null
        private set

    protected val mailsListConfig = configuration.mailsListPaymentPlatesConfig
    private val googlePayConfig = configuration.googlePayPaymentPlatesConfig

    private val interactor = interactorFactory.getPaymentActions()

    override fun isEnabled(): Boolean {
        return closePlateDelegate.isEnabled()
    }

    override fun canPay(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean {
        // Each takeIf turns the meta into null at the first failed check. The skin must be
        // allowed, the meta supported and payable with a non-blank URL, and it needs either a
        // non-blank receiver or subclass approval. Fines, abandoned-cart and receipt skins also
        // need an amount, so a receipt skin with a blank amount fails even when every other check
        // passes.
        val m = meta.takeIf { isSkinAllowed(meta.skin) }
            ?.takeIf(this::isSupportedMeta)
            ?.takeIf { it.isPayable && it.paymentUrl.isNotBlank() }
            ?.takeIf { it.receiver?.isNotBlank() == true || isPlateAllowed(it) }
            ?.takeIf { !isReceiptLikeSkin(it.skin) || !it.amount.isNullOrBlank() }

        // Close state is checked last, so a plate closed earlier stays hidden even when the meta
        // qualifies.
        return m != null && closePlateDelegate.canShowPlate(messageId, threadId)
    }

    /**
     * Records the close before reporting analytics; ClosePlateDelegate sets the thread-wide flag
     * only for read messages with a thread id.
     */
    override fun onCloseButtonClicked(messageId: String, threadId: String?, isRead: Boolean, skin: String, merchant: String, status: String) {
        closePlateDelegate.markPlateClosed(messageId, threadId, isRead)
        analytics.onMailsListCloseButtonClicked(mailboxLogin, messageId, skin, merchant, status)
    }

    protected val mailboxLogin: String
        get() = dataManager.activeLogin

    override fun onResult(bundle: Bundle?) {
        val extras = bundle?.let { GooglePayExtras.fromBundle(it) }
        // Extras exist only when the chooser was opened from here. On restore the payment is marked
        // as awaiting instead of reopening the chooser.
        if (extras != null) {
            interactor.markPaymentAwaiting(
                extras.messageId,
                extras.threadId,
                extras.folderId,
                extras.metaType,
                0
            )
        }
    }

    /**
     * Only the payment URL and skin from the chooser's Bundle are used; without that Bundle
     * nothing is opened.
     */
    override fun onPayByCard(amountWithoutFee: String, merchant: String, receiver: String, bundle: Bundle?) {
        val extras = bundle?.let { GooglePayExtras.fromBundle(it) }
        if (extras != null) {
            openPaymentUrl(extras.paymentUrl, extras.skin)
        }
    }

    protected abstract fun isSkinAllowed(skin: String): Boolean

    /**
     * Defaults to false, so unless a subclass overrides it a meta needs a non-blank receiver to
     * pass canPay.
     */
    protected open fun isPlateAllowed(meta: MailPaymentsMeta): Boolean = false

    protected abstract fun isSupportedMeta(meta: MailPaymentsMeta): Boolean

    /**
     * Google Pay is started and the listener added only when the Google Pay config enables the
     * merchant for the mails list; otherwise only the meta is stored.
     */
    protected fun attachMeta(meta: MailPaymentsMeta) {
        this.meta = meta
        if (isEnabledForMailsList(meta.merchant)) {
            initGooglePay(meta.merchant)
            googlePayHelper.addListener(hashOf(meta.paymentUrl), this)
        }
    }

    private fun openPaymentChooser(
        merchant: String,
        receiver: String,
        amount: String,
        paymentUrl: String,
        skin: String,
        messageId: String,
        threadId: String?,
        folderId: Long,
        metaType: MailPaymentsMeta.Type,
        subject: String,
        dateInSeconds: String
    ) {
        // The URL hash matches the listener key registered in attachMeta, and the extras Bundle
        // comes back in onResult and onPayByCard.
        googlePayHelper.showPaymentMethodDialog(
            amount,
            merchant,
            receiver,
            messageId,
            subject,
            dateInSeconds,
            "list",
            hashOf(paymentUrl),
            GooglePayExtras(paymentUrl, skin, metaType, messageId, threadId, folderId).toBundle()
        )
    }

    protected open fun openPaymentUrl(paymentUrl: String, skin: String) {
        val url = PaymentUrlBuilder.buildPaymentUrl(paymentUrl, skin)
        navigator.openInPaymentActivity(url)
    }

    /**
     * Returns true only after opening the chooser. It returns false for a blank receiver or
     * amount, for a merchant not enabled for the mails list, or when the helper reports that its
     * screen is not shown.
     */
    protected fun handleByGooglePay(
        merchant: String,
        receiver: String?,
        amount: String?,
        paymentUrl: String,
        skin: String,
        messageId: String,
        threadId: String?,
        folderId: Long,
        metaType: MailPaymentsMeta.Type,
        subject: String,
        dateInSeconds: String
    ): Boolean {
        LOG.i("Calling handledByGooglePay: merchant = $merchant, receiver = $receiver, amount = $amount")
        return if (!(receiver.isNullOrBlank() || amount.isNullOrBlank()) &&
            canHandleByGooglePay(merchant, receiver, amount)
        ) {
            LOG.i("Opening payment chooser dialog!")
            openPaymentChooser(merchant, receiver, amount, paymentUrl, skin, messageId, threadId, folderId, metaType, subject, dateInSeconds)
            true
        } else {
            LOG.i("Won't be handled")
            false
        }
    }

    /**
     * Needs every argument non-blank, the config to enable the merchant for the mails list, and
     * isScreenShown on the helper to be true.
     */
    private fun canHandleByGooglePay(merchant: String?, receiver: String?, amount: String?): Boolean {
        return !merchant.isNullOrBlank() &&
            !receiver.isNullOrBlank() &&
            !amount.isNullOrBlank() &&
            isEnabledForMailsList(merchant) &&
            googlePayHelper.isScreenShown()
    }

    private fun isEnabledForMailsList(skin: String): Boolean =
        googlePayConfig.isEnabled(skin, Configuration.PlateLocation.MAILS_LIST)

    private fun initGooglePay(skin: String) {
        googlePayHelper.startGooglePay(
            googlePayConfig.gatewayMerchantId,
            getCardTypes(skin)
        )
    }

    private fun isReceiptLikeSkin(skin: String): Boolean {
        return skin == PayFromLetterPlate.FINES_VIEW.skin ||
            skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin ||
            skin == PayFromLetterPlate.RECEIPT_VIEW.skin
    }

    /**
     * Mastercard is always offered, and Visa is added only for a non-blank skin the config enables
     * it for, so a blank skin gives just MASTERCARD.
     */
    private fun getCardTypes(skin: String?): Array<CardType> {
        return if (skin.isNullOrBlank() || !googlePayConfig.isVisaEnabled(skin)) {
            arrayOf(CardType.MASTERCARD)
        } else {
            arrayOf(CardType.MASTERCARD, CardType.VISA)
        }
    }

    /**
     * hashCode is equal for equal strings, so attachMeta and openPaymentChooser produce the same
     * key for one payment URL.
     */
    private fun hashOf(s: String) = s.hashCode().toString()

    /**
     * Payment context that survives the round trip through the chooser dialog as a Bundle.
     */
    private data class GooglePayExtras(
        val paymentUrl: String,
        val skin: String,
        val metaType: MailPaymentsMeta.Type,
        val messageId: String,
        val threadId: String?,
        val folderId: Long
    ) {

        companion object {
            /**
             * Throws if any required key is missing, and valueOf throws for an unknown type name;
             * a missing thread id stays null and a missing folder id reads as 0.
             */
            fun fromBundle(extras: Bundle) =
                GooglePayExtras(
                    paymentUrl = extras.getString(KEY_PAYMENT_URL)!!,
                    skin = extras.getString(KEY_SKIN)!!,
                    metaType = MailPaymentsMeta.Type.valueOf(extras.getString(KEY_META_TYPE)!!),
                    messageId = extras.getString(KEY_MESSAGE_ID)!!,
                    threadId = extras.getString(KEY_THREAD_ID),
                    folderId = extras.getLong(KEY_FOLDER_ID)
                )

            private const val KEY_PAYMENT_URL = "BasePaymentsPlatePresenterImpl_payment_url"
            private const val KEY_SKIN = "BasePaymentsPlatePresenterImpl_skin"
            private const val KEY_META_TYPE = "BasePaymentsPlatePresenterImpl_meta_type"
            private const val KEY_MESSAGE_ID = "BasePaymentsPlatePresenterImpl_message_id"
            private const val KEY_THREAD_ID = "BasePaymentsPlatePresenterImpl_thread_id"
            private const val KEY_FOLDER_ID = "BasePaymentsPlatePresenterImpl_folder_id"
        }

        // The type is stored by name so that fromBundle can restore it with valueOf.
        fun toBundle() = bundleOf(
            KEY_PAYMENT_URL to paymentUrl,
            KEY_SKIN to skin,
            KEY_META_TYPE to metaType.name,
            KEY_MESSAGE_ID to messageId,
            KEY_THREAD_ID to threadId,
            KEY_FOLDER_ID to folderId
        )
    }
}
