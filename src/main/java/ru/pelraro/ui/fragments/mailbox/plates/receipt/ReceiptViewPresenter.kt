/*
 * Shows a receipt plate for a letter that carries bill data. setLoading and onAttach reload
 * MailPaymentsMeta from the info provider into the inherited paymentsMeta field, and the click
 * handlers act on that cached value. showReceipt turns the metadata into a ReceiptViewModel for
 * the view. The expanded flag moves between the saved Bundle and extras: restoreState fills
 * extras, showReceipt reads it, and saveState writes back the view's current state. onAttach
 * compares the previous status with the new one, so it can redraw only the action area and report
 * status changes to analytics.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.content.Context
import android.os.Bundle

import com.my.mail.R

import ru.pelraro.config.HelperProvider
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.helpers.HelperType
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The constructor parameters other than view and infoProvider go straight to
 * AbstractPlatePresenter.
 */
@LogConfig(logLevel = Level.D, logTag = "ReceiptViewPresenterImpl")
open class ReceiptViewPresenter(
    private val view: ReceiptPlate.ReceiptPlateView,
    override val infoProvider: ReceiptPlate.ReceiptPlateSource,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: AppComponent,
    platesNavigator: PlateCallbacks
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory), ReceiptPlate {

    companion object {
        private val LOG: Log = Log.getLog(ReceiptViewPresenter::class.java)
        /**
         * One key serves both extras and the saved Bundle, so restoreState and saveState can copy
         * the flag directly.
         */
        private const val EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED = "extra_is_receipt_view_content_expanded"
    }

    /**
     * shouldShowLawyerText reads this storage to see whether the receipt-view helper is already
     * marked shown.
     */
    private val helpersStorage: HelperProvider = StorageProviderImpl.from(context).helpersStorage

    override fun restoreState(state: Bundle) {
        // A missing key restores as false, so the plate opens collapsed.
        extras.putBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, state.getBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, false))
    }

    override fun saveState(out: Bundle) {
        // The view is read only while the receipt is shown; otherwise the value already in extras
        // is kept, so a restored flag survives a save made before the plate appeared.
        if (view.isReceiptShown()) {
            extras.putBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, view.isExpanded())
        }
        out.putBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, extras.getBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, false))
    }

    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        // Null metadata, or metadata failing isPaymentVisible, leaves the plate unshown.
        paymentsMeta = infoProvider.getMailPaymentsMeta()
        paymentsMeta?.let {
            if (isPaymentVisible(it)) {
                showReceipt(it)
            }
        }
    }

    override fun isMailFrom(skin: String) =
        PayFromLetterPlate.RECEIPT_VIEW.skin == skin

    override fun onCloseClick() {
        // Closing does not hide the plate; it switches the view to the updating state.
        view.showUpdatingState()
    }

    override fun onSelected() {
        if (view.isExpanded()) {
            collapseReceipt()
        } else {
            expandReceipt()
        }
    }

    override fun refresh() {
        // A receipt link takes precedence over an attachment part id, the same order
        // getReceiptButtonTextRes and getReceiptActionName use, so the label, the action and the
        // analytics name agree. Analytics is logged even when paymentsMeta is null.
        paymentsMeta?.run {
            when {
                linkReceipt != null -> view.downloadFile(linkReceipt!!)
                partId != null -> view.openAttachPart(partId!!)
                else -> LOG.w("Neither linkReceipt nor partId is presented in the MailRuBillMeta!")
            }
        }

        analytics.onReceiptViewShowReceiptClicked(getReceiptActionName(), merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    private fun showReceipt(paymentsMeta: MailPaymentsMeta) {
        // A null bill or amount shows nothing. Currency is optional: amount "1500" with currency
        // "RUB" gives "1500 RUB", and with a null currency just "1500".
        val receipt = paymentsMeta.bill ?: return
        val currency = paymentsMeta.currency
        val amount = paymentsMeta.amount ?: return
        val buttonTextRes = getReceiptButtonTextRes(paymentsMeta)
        val status = getPlateState(paymentsMeta)
        // True only when the paid-receipt link has non-blank text.
        val hasReceiptPaid = !paymentsMeta.linkPaymentReceipt.isNullOrBlank()

        // This reads the flag that restoreState or saveState last stored.
        val shouldExpandContent = extras.getBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, false)

        // The amount with its currency heads the plate; the bill's number, period and payer go under their labels.
        val model = ReceiptViewModel(listOfNotNull(amount, currency).joinToString(" "), receipt, paymentsMeta.period,
            paymentsMeta.payer, buttonTextRes, status, hasReceiptPaid, shouldExpandContent)
        view.showReceipt(model, shouldShowLawyerText())
        analytics.onReceiptViewShown(merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    /**
     * Besides the base check, bill, findOutMoreUrl and amount must all be non-blank.
     * onFindOutMoreClicked relies on this when it reads findOutMoreUrl with !!.
     */
    override fun isPaymentVisible(meta: MailPaymentsMeta): Boolean =
        super.isPaymentVisible(meta) && (meta.run {
            !bill.isNullOrBlank()
                    && !findOutMoreUrl.isNullOrBlank()
                    && !amount.isNullOrBlank()
        })

    override fun onAttach() {
        // Only a plate that is already shown is updated here; first display goes through
        // setLoading.
        if (view.isReceiptShown()) {
            // The old status is captured before the reload, for the error-feedback and
            // status-change checks below.
            val oldStatus = paymentsMeta?.status
            paymentsMeta = infoProvider.getMailPaymentsMeta()
            paymentsMeta?.let {
                if (isPaymentVisible(it)) {
                    val status = it.status
                    when (status) {
                        MailPaymentsMeta.Status.SUCCESS -> view.showPaidState(!it.linkPaymentReceipt.isNullOrBlank())
                        // Waiting for payment shows the updating state.
                        MailPaymentsMeta.Status.AWAITING -> view.showUpdatingState()
                        MailPaymentsMeta.Status.DEFAULT -> {
                            view.showAction(getReceiptButtonTextRes(it), getPlateButtonState(it))
                        }
                        MailPaymentsMeta.Status.ERROR -> {
                            view.showAction(getReceiptButtonTextRes(it), getPlateButtonState(it))
                            // Feedback appears only on entering ERROR. AWAITING to ERROR shows it,
                            // and so does a null old status. ERROR to ERROR does not, so repeated
                            // attaches stay quiet.
                            if (oldStatus != MailPaymentsMeta.Status.ERROR) {
                                view.showFeedback(R.string.mailview_plate_payment_failed)
                            }
                        }
                        else -> {
                            // do nothing
                        }
                    }
                    // A first load, where the old status is null, is not reported as a change.
                    if (oldStatus != null && it.status != oldStatus) {
                        notifyPaymentStatusChanged(oldStatus, it.status)
                    }
                }
            }
        }
    }

    override fun onFindOutMoreClicked() {
        paymentsMeta?.run {
            openUrl(findOutMoreUrl!!)
        }
        // The event is logged even when no metadata is cached.
        analytics.onReceiptViewFindOutMoreClicked(merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    override fun update() {
        // Only the provider is notified; the plate itself is not redrawn here.
        infoProvider.notifyChanged()
        analytics.onReceiptViewUpdatePaymentStatusClicked(getReceiptActionName(), merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    private fun notifyPaymentStatusChanged(oldStatus: MailPaymentsMeta.Status, newStatus: MailPaymentsMeta.Status) {
        analytics.onReceiptViewPaymentStatusChanged(merchantOrUnknown, id, account, oldStatus.toString(), newStatus.toString(), placeOfShowingName)
    }

    override fun getView(): ReceiptPlate.ReceiptPlateView {
        return view
    }

    override fun onPayButtonClicked() {
        // Hiding the lawyers' text and clearing its preference makes shouldShowLawyerText return
        // false for this account from then on.
        paymentsMeta?.run {
            requestPayment(this)
            view.hideLawyersText()
            markLawyerTextShown()
        }
        analytics.onReceiptViewPayButtonClicked(merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    override fun onPaymentReceiptClicked() {
        paymentsMeta?.linkPaymentReceipt?.run { view.openUrl(this) }
        analytics.onReceiptViewShowPaymentReceiptClicked(getReceiptActionName(), merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    /**
     * Example: a receipt link gives the "show receipt" label, a part id alone gives the download
     * label, and neither gives null.
     */
    private fun getReceiptButtonTextRes(paymentsMeta: MailPaymentsMeta): Int? =
        if (paymentsMeta.linkReceipt != null) {
            R.string.mailview_plate_show_receipt
        } else if (paymentsMeta.partId != null) {
            R.string.receipt_view_download_receipt
        } else  {
            null
        }

    private fun getReceiptActionName(): String =
        if (paymentsMeta?.linkReceipt != null) "show" else "download"

    private fun shouldShowLawyerText(): Boolean {
        // If the preference is missing, it defaults to true. A helper that is missing from storage
        // counts as not shown.
        val forLawyersHelper = preferences.getBoolean(getLawyerPrefKey(), true)
        val shownHelper = helpersStorage.getHelper(HelperType.RECEIPT_VIEW_HELPER.index)
        return forLawyersHelper && !(shownHelper?.isShown ?: false)
    }

    private fun markLawyerTextShown() {
        preferences.edit().putBoolean(getLawyerPrefKey(), false).apply()
    }

    /**
     * The key is per account: account "user1" gives "pref_receipt_view_text_for_lawyers_user1".
     */
    private fun getLawyerPrefKey() =
        "pref_receipt_view_text_for_lawyers_${account}"

    private fun collapseReceipt() {
        // Collapse and expand are reached only through onSelected, which picks between them by the
        // view's current state.
        view.collapsePlate()
        analytics.onReceiptViewCollapsed(merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }

    private fun expandReceipt() {
        view.expandPlate()
        analytics.onReceiptViewExpanded(merchantOrUnknown, id, statusName, account, placeOfShowingName)
    }
}
