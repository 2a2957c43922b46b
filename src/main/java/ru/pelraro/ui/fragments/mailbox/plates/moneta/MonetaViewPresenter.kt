/*
 * Drives the Moneta payment plate. setLoading turns the current payments meta into a
 * MonetaViewModel for the view, and onAttach reloads the meta from infoProvider and maps its
 * status onto view calls. User actions (pay, receipt, payment centre, expand or collapse, update)
 * call base or view behaviour and then log an analytics event. Expanded state lives in extras
 * under one key: saveState and restoreState copy it to and from a Bundle, and readExpandState
 * reads it back as an ExpandState. The plate counts as visible only with a non-blank
 * payment-centre URL, base visibility and payment data.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MonetaViewPresenterImpl")
class MonetaViewPresenter(
    private val view: MonetaPlate.MonetaPlateView,
    infoProvider: MailPlate.PlateData,
    private val categoryProvider: MonetaPlate.MonetaCategorySource,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: AppComponent,
    platesNavigator: PlateCallbacks,
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory),
    MonetaPlate {

    override fun getView(): MonetaPlate.MonetaPlateView = view

    override fun onPayClick() = onPayButtonClicked()

    override fun onGooglePayClick() = onGooglePayButtonClicked()

    override fun showReceipt() = onPaymentReceiptClicked()

    /**
     * Read once at construction. A blank URL makes isPaymentVisible false, so no model is built
     * and onAttach pushes no status updates.
     */
    private val paymentCenterUrl = configuration.paymentCenterSettings.url

    private fun notifyPaymentStatusChanged(
        oldStatus: MailPaymentsMeta.Status,
        newStatus: MailPaymentsMeta.Status
    ) {
        // Statuses are sent as their toString names alongside the same identifying fields the
        // other events use.
        analytics.onMonetaViewPaymentStatusChanged(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            account,
            oldStatus.toString(),
            newStatus.toString(),
            placeOfShowingName
        )
    }

    /**
     * The model is shown before the shown event is logged, so the event fires only after the view
     * call returns.
     */
    private fun showMonetaModel(model: MonetaViewModel) {
        view.showPayment(model)
        analytics.onMonetaViewShown(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }

    /**
     * A MONETA-skin mail counts as having data with either a non-blank amount or a non-blank
     * provider; any other skin needs an amount. Example: amount null and provider "X" gives true
     * for MONETA and false for MOS_RU.
     */
    private fun hasPaymentData(mailPaymentsMeta: MailPaymentsMeta) : Boolean {
        return if (isMonetaSkin(mailPaymentsMeta)) {
            !mailPaymentsMeta.amount.isNullOrBlank()
                    || !mailPaymentsMeta.provider.isNullOrBlank()
        } else {
            !mailPaymentsMeta.amount.isNullOrBlank()
        }
    }

    private fun collapseContent() {
        view.hideEmpty()
        analytics.onMonetaViewCollapsed(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }

    private fun expandContent() {
        view.showEmpty()
        analytics.onMonetaViewExpanded(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }

    /**
     * A missing key gives UNDEFINED, which differs from a stored false. restoreState always writes
     * the key, so after a restore this returns EXPANDED or COLLAPSED.
     */
    private fun readExpandState(): ExpandState {
        return if (extras.containsKey("extra_is_moneta_view_content_expanded")) {
            val isExpanded = extras.getBoolean("extra_is_moneta_view_content_expanded", false)
            if (isExpanded) ExpandState.EXPANDED else ExpandState.COLLAPSED
        } else {
            ExpandState.UNDEFINED
        }
    }

    private fun resolveTransactionInfo(): MailItemTransactionCategory.TransactionInfo {
        // With no category, falls back to FINANCE's transaction info; the !! throws if that info
        // is null.
        return categoryProvider.category?.transactionInfo ?: MailItemTransactionCategory.FINANCE.transactionInfo!!
    }

    private fun isMonetaSkin(mailPaymentsMeta: MailPaymentsMeta?): Boolean {
        return mailPaymentsMeta?.skin == PayFromLetterPlate.MONETA.skin
    }

    private fun isMosRuSkin(mailPaymentsMeta: MailPaymentsMeta?): Boolean {
        return mailPaymentsMeta?.skin == PayFromLetterPlate.MOS_RU.skin
    }

    /**
     * extras is refreshed from the live view only while view.isLoading. Otherwise the last stored
     * value goes out, or false if none was ever stored.
     */
    override fun saveState(out: Bundle) {
        if (view.isLoading) {
            extras.putBoolean("extra_is_moneta_view_content_expanded", view.isExpanded)
        }
        out.putBoolean(
            "extra_is_moneta_view_content_expanded",
            extras.getBoolean("extra_is_moneta_view_content_expanded", false)
        )
    }

    /**
     * A missing key in the incoming state is stored as false, so the plate later reads as
     * COLLAPSED.
     */
    override fun restoreState(state: Bundle) {
        extras.putBoolean(
            "extra_is_moneta_view_content_expanded",
            state.getBoolean("extra_is_moneta_view_content_expanded", false)
        )
    }

    override fun setLoading(isLoading: Boolean) {
        // The base class runs first, then a model is built only when meta exists and passes
        // isPaymentVisible.
        super.setLoading(isLoading)
        paymentsMeta?.let { mailPaymentsMeta ->
            if (isPaymentVisible(mailPaymentsMeta)) {
                // The MOS_RU skin passes a null provider, so its provider is never shown even when
                // the meta carries one.
                val provider = if (!isMosRuSkin(mailPaymentsMeta)) {
                    mailPaymentsMeta.provider
                } else {
                    null
                }
                val hasPaymentReceipt = !mailPaymentsMeta.receiptUrl.isNullOrBlank()
                val model = MonetaViewModel(
                    transactionInfo = resolveTransactionInfo(),
                    amount = mailPaymentsMeta.amount,
                    provider = provider,
                    receiptData = LinkedHashMap(mailPaymentsMeta.receiptData),
                    maxReceiptRows = configuration.getMonetaMaxLines(),
                    paymentStatus = getPlateState(mailPaymentsMeta),
                    hasPaymentReceipt = hasPaymentReceipt,
                    expandState = readExpandState(),
                )
                showMonetaModel(model)
            }
        }
    }

    override fun openPaymentCenter() {
        openUrl(paymentCenterUrl)

        analytics.onMonetaViewPaymentCenterOpened(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }

    override fun onPayButtonClicked() {
        // The payment request is made only when meta exists, but the click is logged either way.
        paymentsMeta?.let { mailPaymentsMeta ->
            requestPayment(mailPaymentsMeta)
        }

        analytics.onMonetaViewPayButtonClicked(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }

    override fun onFindOutMoreClicked() {}

    /**
     * MOS_RU payment pages open through the navigator's custom tab; every other skin uses the base
     * behaviour.
     */
    override fun openPaymentUrl(paymentUrl: String) {
        if (isMosRuSkin(paymentsMeta)) {
            platesNavigator.openInCustomTab(paymentUrl)
        } else {
            super.openPaymentUrl(paymentUrl)
        }
    }

    override fun isPaymentVisible(mailPaymentsMeta: MailPaymentsMeta): Boolean {
        return paymentCenterUrl.isNotBlank()
                && super.isPaymentVisible(mailPaymentsMeta)
                && hasPaymentData(mailPaymentsMeta)
    }

    override fun buildPaymentUrl(paymentUrl: String): String {
        val url = super.buildPaymentUrl(paymentUrl)

        // Source tag: a visible view at READ_MAIL gives READ_EMAIL_REDESIGNED_PLATE, and a visible
        // view anywhere else gives INSIDE_THREAD_REDESIGNED_PLATE. A hidden view gives
        // READ_EMAIL_OLD_PLATE.
        val source = if (view.isVisible) {
            if (placeOfShowing == PlaceOfShowing.READ_MAIL) {
                MonetaPaymentUrlMaker.Source.READ_EMAIL_REDESIGNED_PLATE
            } else {
                MonetaPaymentUrlMaker.Source.INSIDE_THREAD_REDESIGNED_PLATE
            }
        } else {
            MonetaPaymentUrlMaker.Source.READ_EMAIL_OLD_PLATE
        }

        return MonetaPaymentUrlMaker.buildPaymentUrl(url, source)
    }

    override fun onAttach() {
        // Runs only while the view reports loading. The old status is captured before paymentsMeta
        // is replaced from infoProvider so that a change can be detected.
        if (!view.isLoading) {
            return
        }
        val oldStatus = paymentsMeta?.status

        paymentsMeta = infoProvider.mailPaymentsMeta

        // If the new meta is not visible, paymentsMeta is still replaced, but no view call or
        // status-change event happens.
        val paymentMeta = paymentsMeta?.takeIf { isPaymentVisible(it) }

        paymentMeta?.let { newPaymentMeta ->
            when (newPaymentMeta.status) {
                MailPaymentsMeta.Status.SUCCESS -> view.showPaidState(!newPaymentMeta.receiptUrl.isNullOrBlank())
                MailPaymentsMeta.Status.DEFAULT -> view.setStatus(getPlateButtonState(newPaymentMeta))
                MailPaymentsMeta.Status.AWAITING -> view.showPaymentInProgress()
                MailPaymentsMeta.Status.ERROR -> {
                    view.setStatus(getPlateButtonState(newPaymentMeta))
                    // The failure message appears only on entering ERROR, so repeated attaches
                    // while already in ERROR don't repeat it.
                    if (oldStatus != MailPaymentsMeta.Status.ERROR) {
                        view.showFeedback(R.string.mailview_plate_payment_failed)
                    }
                }
                else -> {}
            }
            // Change events need a known previous status. Example: DEFAULT to ERROR logs a change;
            // null to ERROR logs nothing but still shows the failure message.
            if (oldStatus != null && newPaymentMeta.status != oldStatus) {
                notifyPaymentStatusChanged(oldStatus, newPaymentMeta.status)
            }
        }
    }

    override fun update() {
        // Only signals infoProvider; nothing in the view is redrawn by this method itself.
        infoProvider.notifyChanged()
        analytics.onMonetaViewUpdatePaymentStatusClicked(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }

    /**
     * This presenter accepts mails with either the MONETA or the MOS_RU skin.
     */
    override fun isMailFrom(skin: String) =
        skin == PayFromLetterPlate.MONETA.skin || skin == PayFromLetterPlate.MOS_RU.skin

    override fun onSelected() {
        // Toggles from the view's current state: collapsing calls hideEmpty, expanding calls
        // showEmpty, and each logs its own event.
        if (view.isExpanded) {
            collapseContent()
        } else {
            expandContent()
        }
    }

    override fun onPaymentReceiptClicked() {
        // The receipt URL is passed to view.showTitle only when present; the click is logged even
        // without one.
        paymentsMeta?.receiptUrl?.let { receiptUrl ->
            view.showTitle(receiptUrl)
        }

        analytics.onMonetaViewShowPaymentReceiptClicked(
            merchantOrUnknown,
            orderIdOrUnknown,
            plateStyleValue,
            statusNameValue,
            account,
            placeOfShowingName
        )
    }
}
