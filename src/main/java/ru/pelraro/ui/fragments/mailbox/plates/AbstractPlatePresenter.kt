/*
 * Base presenter for a payment plate shown inside a letter. It reads the letter's payment meta
 * from infoProvider and checks the remote configuration to decide whether Google Pay and the
 * redesigned plate apply at the current place of showing. A pay action goes either to the Google
 * Pay helper or to a payment URL opened through platesNavigator. setLoading fills paymentsMeta,
 * which the click handlers, analytics getters and onDestroyView read; while it is null they do
 * nothing or report "unknown". This presenter registers with the helper as a listener under a key
 * made from the class name and the payment URL's hash, and onDestroyView removes it under the same
 * key.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arch.observable.ObservableBinder
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.ui.fragments.mailbox.plates.redesign.PlateAdapters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import androidx.core.os.bundleOf
import ru.pelraro.utils.UriUtils

@LogConfig(logLevel = Level.D, logTag = "AbstractPlatePresenter")
abstract class AbstractPlatePresenter(
    private val context: Context,
    protected open val infoProvider: MailPlate.PlateData,
    googlePayHelper: GooglePayHelper,
    protected val placeOfShowing: PlaceOfShowing,
    protected val platesNavigator: PlateCallbacks,
    interactorFactory: AppComponent
) : MailPlate, GooglePayHelper.GooglePayHelperListener {

    private val dataManager: MailContentManager = CommonDataManager.from(context)
    protected val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    protected val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    protected val configuration: Configuration = ConfigurationRepository.from(context).configuration
    protected val extras: Bundle = Bundle()
    /**
     * Set only in setLoading, from infoProvider; it stays null until then.
     */
    protected var paymentsMeta: MailPaymentsMeta? = null
    private val interactor: PaymentActions
    /**
     * Values sent as the payment URL's "from" parameter and to the Google Pay helper, telling
     * which plate layout the payment came from.
     */
    private enum class PlateStyle(val value: String) {
        OLD_PLATES("die"),
        REDESIGNED_PLATE_MAIL_READ("redesigned_die_mail_read"),
        REDESIGNED_PLATE_INSIDE_THREAD("redesigned_die_thread")
    }

    init {
        interactor = interactorFactory.getPaymentActions()
        // The bound block shows a failure message and redraws the plate through
        // onStatusRequestFailed, which subclasses may override.
        ObservableBinder.bind(interactor.paymentCallback) {
            view.showFeedback(R.string.mailview_plate_update_payment_status_failed)
            onStatusRequestFailed()
        }
    }

    // Value of the "from" query parameter that is added to payment URLs
    protected val plateStyleValue: String
        get() = if (isPlateLocationEnabled()) {
            // Worked cases: redesign enabled at READ_MAIL gives "redesigned_die_mail_read";
            // enabled elsewhere gives "redesigned_die_thread"; redesign disabled gives "die"
            // wherever the plate is shown.
            if (placeOfShowing == PlaceOfShowing.READ_MAIL) {
                PlateStyle.REDESIGNED_PLATE_MAIL_READ.value
            } else {
                PlateStyle.REDESIGNED_PLATE_INSIDE_THREAD.value
            }
        } else {
            PlateStyle.OLD_PLATES.value
        }

    private fun getPaymentKey(meta: MailPaymentsMeta): String {
        // Two presenters of the same subclass with the same payment URL produce the same key, for
        // example "SomePresenter_" followed by the URL's hash.
        return this.javaClass.simpleName.plus("_").plus(meta.paymentUrl.hashCode())
    }

    open val googlePayHelper: GooglePayHelper = googlePayHelper

    protected fun getPlateState(meta: MailPaymentsMeta): PaymentStatus {
        // AWAITING shows the idle state and SUCCESS the paid state. Any other status shows an
        // action whose button getPlateButtonState picks.
        return when (meta.status) {
            MailPaymentsMeta.Status.AWAITING -> PaymentStatus.Idle
            MailPaymentsMeta.Status.SUCCESS -> PaymentStatus.Paid
            else -> PaymentStatus.ActionStatus(getPlateButtonState(meta))
        }
    }

    protected fun getPlateButtonState(meta: MailPaymentsMeta): PaymentStatus.ActionView {
        // With Google Pay enabled for this merchant and place, the button is the Google Pay one
        // when canPayWithGooglePay passes. Otherwise there is no button, unless the helper reports
        // a payment in progress, which shows the text button. Without Google Pay, the text button
        // is shown.
        if (isGooglePayEnabled(meta.merchant)) {
            return if (canPayWithGooglePay(meta)) {
                PaymentStatus.ActionView.GooglePayAction
            } else if (!googlePayHelper.isPaymentInProgress()) {
                PaymentStatus.ActionView.NoAction
            } else {
                PaymentStatus.ActionView.TextAction(getPayButtonTitle(meta))
            }
        } else {
            return PaymentStatus.ActionView.TextAction(getPayButtonTitle(meta))
        }
    }

    protected val currency: String
        get() = infoProvider.getCurrency()

    protected val statusName: String
        get() = paymentsMeta?.status?.toString() ?: "UNKNOWN"

    protected val placeOfShowingName: String
        get() = placeOfShowing.toString()

    protected val plateItems: List<PlateAdapters.RedesignPlateStyle>
        get() = mutableListOf(
            PlateAdapters.MapStyle()
        )

    protected val merchantOrUnknown: String
        get() = paymentsMeta?.merchant ?: "unknown"

    protected val orderIdOrUnknown: String
        get() = paymentsMeta?.orderId ?: "unknown"

    private fun addFromParam(url: String): String {
        // Puts plateStyleValue into the URL's "from" query parameter, so the payment page learns
        // which plate layout opened it.
        return UriUtils.replaceQueryParameter(Uri.parse(url), "from", plateStyleValue).toString()
    }

    private fun buildPaymentArgs(meta: MailPaymentsMeta): Bundle {
        // The Bundle carries the payment URL through the Google Pay flow. onPayByCard reads it
        // back with getPaymentUrlExtra to open the web payment instead.
        return bundleOf(PAYMENT_URL_EXTRA to meta.paymentUrl)
    }

    private fun getPaymentUrlExtra(bundle: Bundle?): String? {
        return bundle?.getString(PAYMENT_URL_EXTRA)
    }

    protected fun formatAmount(rawAmount: String): String {
        val formatted = trimAmount(rawAmount)
        // A non-blank trimmed amount goes into the rubles format string, for example "150.00" is
        // trimmed to "150" and then formatted. A blank input is returned unchanged.
        return if (formatted.isNotBlank()) {
            getFormattedString(R.string.payment_plate_amount_in_rubles, formatted)
        } else {
            rawAmount
        }
    }

    // Drops a fractional part that equals zero, e.g. "150.00" becomes "150"
    private fun trimAmount(amount: String): String {
        if (amount.isBlank()) {
            return amount
        }
        val dotIndex = amount.indexOf('.')
        if (dotIndex >= 0) {
            val fraction = amount.substring(dotIndex + 1)
            // Traced cases: "150.50" has fraction 50 and is kept; "150." has an empty fraction,
            // toIntOrNull gives null, so it is kept; "1.2.0" has fraction "2.0", which does not
            // parse, so it is kept; "150.000" becomes "150".
            val fractionValue = fraction.toIntOrNull()
            if (fractionValue != null && fractionValue == 0) {
                return amount.substring(0, dotIndex)
            }
        }
        return amount
    }

    private fun mapPlateLocation(): Configuration.PlateLocation {
        // Translates the place of showing into the configuration's plate location, which the
        // per-location Google Pay switches are keyed by.
        return when (placeOfShowing) {
            PlaceOfShowing.READ_MAIL -> Configuration.PlateLocation.MAIL_READ
            PlaceOfShowing.INSIDE_THREAD -> Configuration.PlateLocation.INSIDE_THREAD
        }
    }

    private fun isGooglePayAvailable(merchant: String): Boolean {
        // Availability depends on the merchant and the location. It decides whether the helper is
        // started at all and whether canPayWithGooglePay can pass.
        return configuration.googlePayPaymentPlatesConfig.isEnabled(merchant, mapPlateLocation())
    }

    private fun isGooglePayEnabled(merchant: String): Boolean {
        // Beyond availability, this also needs the global button switch. Only getPlateButtonState
        // uses it, to choose the button.
        return isGooglePayAvailable(merchant) &&
            configuration.googlePayPaymentPlatesConfig.isGooglePayButtonEnabled
    }

    private fun availableCardTypes(merchant: String): Array<CardType> {
        val requestParams = configuration.googlePayPaymentPlatesConfig
        // Mastercard is always offered, and Visa is added only when the configuration enables it
        // for this merchant.
        return if (requestParams.isVisaEnabled(merchant)) {
            arrayOf(CardType.MASTERCARD, CardType.VISA)
        } else {
            arrayOf(CardType.MASTERCARD)
        }
    }

    private fun startGooglePay(meta: MailPaymentsMeta) {
        // A null subject or sender is sent as an empty string, and the request is tagged with the
        // payment key and the payment URL bundle.
        googlePayHelper.requestPayment(
            meta.amountWithoutFee!!,
            meta.merchant,
            meta.receiver!!,
            infoProvider.getMessageId(),
            infoProvider.getSubject() ?: "",
            infoProvider.getSender() ?: "",
            plateStyleValue,
            configuration.googlePayPaymentPlatesConfig.requestPaymentOptions,
            getPaymentKey(meta),
            buildPaymentArgs(meta)
        )
    }

    override fun setLoading(loading: Boolean) {
        // The flag is not read. Each call rereads the meta from infoProvider and sets up Google
        // Pay again, which also registers the listener again under the same key.
        paymentsMeta = infoProvider.getMailPaymentsMeta()
        requestGooglePayIfNeeded()
    }

    private fun requestGooglePayIfNeeded() {
        val meta = paymentsMeta
        // Does nothing without meta or when Google Pay is unavailable for this merchant and
        // location. Otherwise it starts the helper with the configured gateway merchant id and
        // card types, and redraws the plate once the helper reports it is initialized.
        if (meta == null || !isGooglePayAvailable(meta.merchant)) {
            return
        }
        val gatewayMerchantId = configuration.googlePayPaymentPlatesConfig.gatewayMerchantId
        val cardTypes = availableCardTypes(meta.merchant)
        googlePayHelper.startGooglePay(gatewayMerchantId, cardTypes) {
            onGooglePayInitialized()
        }
        googlePayHelper.addListener(getPaymentKey(meta), this)
    }

    private fun onGooglePayInitialized() {
        onStatusRequestFailed()
    }

    protected fun hasValidPaymentLink(meta: MailPaymentsMeta): Boolean {
        // The link is valid only when expirationTime parses as a number of seconds later than now
        // and expirationText is non-blank. For example, "abc" or a past time gives false even with
        // text present.
        val deadline = meta.expirationTime?.takeIf(::isTimestampInFuture)
        return deadline != null &&
            meta.expirationText?.isNotBlank() == true
    }

    override fun onMapClicked() {
        LOG.i("onMapClicked!")
        paymentsMeta?.let { meta ->
            val mapUrl = PaymentMapHelper.getMapLink(meta)
            view.showMessage(mapUrl)
            analytics.onRedesignedPaymentPlateMapClicked(
                merchantOrUnknown,
                orderIdOrUnknown,
                placeOfShowingName
            )
        }
    }

    override fun getAccount(): String {
        return dataManager.activeLogin
    }

    override fun onGooglePayButtonClicked() {
        LOG.i("onGooglePayButtonClicked!")
        paymentsMeta?.let(::startGooglePay)
    }

    override fun onSaveState(bundle: Bundle?) {
        paymentsMeta?.let { meta ->
            interactor.markPaymentAwaiting(
                infoProvider.getCurrency(),
                infoProvider.getDescription(),
                infoProvider.getFolderId(),
                meta.type,
                0
            )
        }
    }

    protected open fun getPayButtonTitle(meta: MailPaymentsMeta): Int {
        return R.string.pay_action
    }

    override fun onRedesignedReceiptClicked() {
        LOG.i("onShowPaymentReceiptFromRedesignedPlateClicked")
        val linkReceipt = paymentsMeta?.linkReceiptPaid
        if (linkReceipt.isNullOrBlank()) {
            LOG.w("Link receipt paid is null or blank!")
        } else {
            LOG.i("Opening link receipt paid in browser")
            view.showTitle(linkReceipt)
        }
        // The analytics event fires whether or not a receipt link exists.
        analytics.onRedesignedPaymentPlateShowReceiptClicked(
            merchantOrUnknown,
            orderIdOrUnknown,
            placeOfShowingName
        )
    }

    /**
     * Asks for the payment's status again, as the redesigned plate's update button does.
     */
    override fun refresh() {
        onUpdatePaymentStatusClicked()
    }

    override fun onUpdatePaymentStatusClicked() {
        LOG.i("onUpdatePaymentStatusFromRedesignedPlateClicked")
        // The status is refreshed only by notifying infoProvider; this method sends no request
        // itself.
        infoProvider.notifyChanged()
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(
            merchantOrUnknown,
            orderIdOrUnknown,
            placeOfShowingName
        )
    }

    protected fun isTimestampInFuture(timeInSeconds: String): Boolean {
        val ts = timeInSeconds.toLongOrNull()
        val nowSeconds = System.currentTimeMillis() / 1000
        // The comparison is strict: a timestamp equal to the current second gives false, and a
        // non-numeric string gives false.
        return ts != null && nowSeconds < ts
    }

    protected fun requestPayment(meta: MailPaymentsMeta) {
        LOG.d("Payment requested for merchant ${meta.merchant}!")
        // Google Pay opens the payment method chooser only when canPayWithGooglePay passes. In
        // every other case the web payment URL opens with the "from" parameter added.
        if (canPayWithGooglePay(meta)) {
            LOG.i("Opening payment method chooser dialog")
            googlePayHelper.showPaymentMethodDialog(
                meta.amountWithoutFee!!,
                meta.merchant,
                meta.receiver!!,
                infoProvider.getMessageId(),
                infoProvider.getSubject() ?: "",
                infoProvider.getSender() ?: "",
                plateStyleValue,
                getPaymentKey(meta),
                buildPaymentArgs(meta)
            )
        } else {
            LOG.i("Opening WebView!")
            openPaymentUrl(meta.paymentUrl)
        }
    }

    override fun isPaymentVisible(meta: MailPaymentsMeta): Boolean {
        // Each takeIf turns a failed check into null. A plate is therefore visible only when
        // isMailFrom accepts the skin, the meta is payable and the payment URL is non-blank.
        return meta.takeIf { isMailFrom(it.skin) }
            ?.takeIf { it.isPayable }
            ?.takeIf { it.paymentUrl.isNotBlank() } != null
    }

    protected fun canPayWithGooglePay(meta: MailPaymentsMeta?): Boolean {
        // All checks must pass: a non-blank receiver and amountWithoutFee, Google Pay available
        // for the merchant here, and the helper reporting its screen shown.
        return meta != null &&
            !meta.receiver.isNullOrBlank() &&
            !meta.amountWithoutFee.isNullOrBlank() &&
            isGooglePayAvailable(meta.merchant) &&
            googlePayHelper.isScreenShown()
    }

    protected open fun openUrl(url: String) {
        // Subclasses may change where payment URLs open. openPaymentUrl goes through
        // buildPaymentUrl and then this method, so each step can be overridden.
        platesNavigator.openInPaymentActivity(url)
    }

    override fun onPayByCard(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        statusParams: Bundle?
    ) {
        // This is the card option chosen within the Google Pay flow. The URL that buildPaymentArgs
        // stored is opened as a web payment, and a missing URL is only logged.
        val paymentUrl = getPaymentUrlExtra(statusParams)
        if (paymentUrl.isNullOrBlank()) {
            LOG.e("Something wrong - payment URL is missing")
            return
        }
        openPaymentUrl(paymentUrl)
    }

    protected open fun buildPaymentUrl(paymentUrl: String): String {
        return addFromParam(paymentUrl)
    }

    protected open fun openPaymentUrl(paymentUrl: String) {
        openUrl(buildPaymentUrl(paymentUrl))
    }

    override fun onPhotoClicked(index: Int) {
        LOG.i("onPhotoClicked! Index = $index")
        val photos = paymentsMeta?.photos
        // The index must lie from 0 to size minus 1; for example, with 3 photos, indexes 0 to 2
        // open and 3 or -1 is rejected.
        if (photos.isNullOrEmpty() || index < 0 || index >= photos.size) {
            LOG.w("Something went wrong!")
            return
        }
        view.openPhotos(
            photos, index
        )
        analytics.onRedesignedPaymentPlatePhotoClicked(
            merchantOrUnknown,
            orderIdOrUnknown,
            placeOfShowingName,
            photos.size,
            index
        )
    }

    override fun onDestroyView() {
        // Uses the same key that setLoading registered under. If paymentsMeta is null at this
        // point, nothing is removed.
        paymentsMeta?.let { meta ->
            googlePayHelper.removeListener(getPaymentKey(meta))
        }
    }

    override fun onRedesignedPayButtonClicked() {
        LOG.i("onPayButtonFromRedesignedPlateClicked")
        paymentsMeta?.let { meta ->
            openPaymentUrl(meta.paymentUrl)
            analytics.onRedesignedPaymentPlatePayButtonClicked(
                merchantOrUnknown,
                orderIdOrUnknown,
                placeOfShowingName,
                isRedesignedPaymentEnabled(meta),
                hasValidPaymentLink(meta)
            )
        }
    }

    protected fun isPlateLocationEnabled(): Boolean {
        // The redesign switch is per location, so the same letter can show different layouts in
        // read mode and inside a thread.
        val location = placeOfShowing.toPlateLocation()
        return configuration.redesignPaymentPlatesConfig.isEnabled(location)
    }

    protected fun isRedesignedPaymentEnabled(paymentsMeta: MailPaymentsMeta): Boolean {
        return PaymentMapHelper.hasMap(paymentsMeta) &&
            configuration.redesignPaymentPlatesConfig.isMapEnabled
    }

    override fun buildMapUrl(width: Int, height: Int): String {
        // Returns an empty string without meta. Otherwise it combines the configured map URL and
        // parameters with the meta and the requested size.
        val meta = paymentsMeta ?: return ""
        val options = configuration.redesignPaymentPlatesConfig
        return PaymentMapHelper.buildMapUrl(
            options.mapUrl,
            options.mapParams,
            meta,
            width,
            height,
            2
        )
    }

    override fun openPayment(messageId: String, threadId: Long, folderId: String?) {
        // Only asks the interactor for fresh payment meta for this letter; nothing here reads the
        // result.
        interactor.requestPaymentMetaUpdate(messageId, threadId, folderId)
    }

    protected fun getFormattedString(resourceId: Int, vararg formatArgs: Any): String {
        return context.getString(resourceId, *formatArgs)
    }

    protected val merchant: String
        get() = merchantOrUnknown

    protected val orderId: String
        get() = orderIdOrUnknown

    protected val statusNameValue: String
        get() = statusName

    /**
     * The id of the letter that holds the plate; the analytics events name the plate by it.
     */
    protected val plateId: String
        get() = infoProvider.getMessageId()

    protected val plateName: String
        get() = plateId

    protected val id: String
        get() = plateId

    protected val paymentId: String
        get() = paymentsMeta?.paymentId ?: "unknown"

    protected fun buildPayButtonState(meta: MailPaymentsMeta): PaymentStatus.ActionView = getPlateButtonState(meta)

    protected fun isPlateRedesignEnabled(): Boolean = isPlateLocationEnabled()

    protected fun buildCommonPlateItems(): MutableList<ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle> =
        plateItems.toMutableList()

    /**
     * Draws the plate again from the meta it holds, after a status request failed or Google Pay
     * became ready.
     */
    protected open fun onStatusRequestFailed() {
        // Redraws by calling onAttach again, which shows the plate from the meta held now.
        onAttach()
    }

    companion object {

        /**
         * Bundle key under which buildPaymentArgs stores the payment URL and getPaymentUrlExtra
         * reads it back.
         */
        private const val PAYMENT_URL_EXTRA = "payment_url_extra"

        private val LOG = Log.getLog(AbstractPlatePresenter::class.java)
    }
}
