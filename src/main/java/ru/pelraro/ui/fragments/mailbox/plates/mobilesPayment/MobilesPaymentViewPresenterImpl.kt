/*
 * Shows a mobile-payment plate and handles its clicks. Each setLoading call builds a
 * MobilesPaymentViewModel from the payment metadata and pushes it to the view, but only when the
 * metadata has a non-blank image link and description. Selecting the plate toggles it between
 * expanded and collapsed, and the pay button requests a payment. Every show, expand, collapse and
 * pay click is reported to analytics with the merchant, payment id, account and place of showing.
 * The expanded flag is kept in extras under one key: saveState and restoreState move it to and
 * from a Bundle, and setLoading reads it into the model.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate.PlateData
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentMailPlate.MobilesPaymentPlateListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MobilesPaymentViewPresenterImpl")
class MobilesPaymentViewPresenterImpl(private val view: MobilesPaymentPlateListener,
                                      infoProvider: PlateData,
                                      googlePayHelper: GooglePayHelper,
                                      context: Context,
                                      placeOfShowing: PlaceOfShowing,
                                      interactorFactory: AppComponent,
                                      platesNavigator: PlateCallbacks) :
        AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory), MobilesPaymentMailPlate {

    private fun collapseContent() {
        getView().collapsePlate()
        analytics.onMobilesViewCollapsed(merchantOrUnknown, paymentId, getAccount(), placeOfShowingName)
    }

    private fun expandContent() {
        getView().expandPlate()
        analytics.onMobilesViewExpanded(merchantOrUnknown, paymentId, getAccount(), placeOfShowingName)
    }

    private fun showMobilesView(model: MobilesPaymentViewModel) {
        getView().showMobilesPayment(model)
        analytics.onMobilesViewShown(merchantOrUnknown, paymentId, getAccount(), placeOfShowingName)
    }

    override fun getView(): MobilesPaymentPlateListener {
        return view
    }

    override fun onAttach() {
        //empty
    }

    /**
     * extras holds the flag. The view's state is copied into it only while the view is visible, so
     * a hidden plate keeps the last stored value. A missing key is written as false.
     */
    override fun saveState(out: Bundle) {
        getView().apply {
            if (this.isVisible()) {
                extras.putBoolean("extra_is_mobiles_payment_view_content_expanded", this.isExpanded())
            }
            out.putBoolean("extra_is_mobiles_payment_view_content_expanded", extras.getBoolean("extra_is_mobiles_payment_view_content_expanded", false))
        }
    }
    override fun restoreState(state: Bundle) {
        extras.putBoolean("extra_is_mobiles_payment_view_content_expanded",
                state.getBoolean("extra_is_mobiles_payment_view_content_expanded", false))
    }

    override fun update() {
        //empty
    }

    /**
     * If isPaymentVisible fails, or imageLink or description is null, the chain ends in null, so
     * nothing is shown and no shown event is logged. A null value becomes an empty string.
     */
    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        paymentsMeta?.let {
            if (isPaymentVisible(it)) it else null
        }?.let { paymentMeta ->
            paymentMeta.imageLink?.let { imageLink ->
                paymentMeta.description?.let { description ->
                    val value = paymentMeta.value.orEmpty()
                    val isExpanded = extras.getBoolean("extra_is_mobiles_payment_view_content_expanded", false)
                    MobilesPaymentViewModel(value, description, imageLink, isExpanded)
                }
            }
        }?.let {
            showMobilesView(it)
        }
    }

    override fun showReceipt() {
        //empty
    }

    /**
     * The refill click is logged even when paymentsMeta is null and no payment is requested.
     */
    override fun onPayClick() {
        paymentsMeta?.let {
            requestPayment(it)
        }
        analytics.onMobilesViewRefillButtonClicked(merchantOrUnknown, paymentId, getAccount(), placeOfShowingName)
    }

    /**
     * Adds to the base check that imageLink and description are both non-null and non-blank. Any
     * null in the chain falls through to the elvis and gives false; for example, description "  "
     * returns false.
     */
    override fun isPaymentVisible(meta: MailPaymentsMeta): Boolean =
            super.isPaymentVisible(meta) && meta.imageLink?.let {
                if (!it.isBlank()) it else null
            }?.let { meta }?.description?.let {
                if (!it.isBlank()) it else null
            }?.let { true }
                    ?: false

    override fun onFindOutMoreClicked() {
        //empty
    }

    override fun onPayButtonClicked() = onPayClick()

    override fun onPaymentReceiptClicked() = showReceipt()

    override fun isMailFrom(skin: String): Boolean = skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin

    /**
     * Toggles from the view's live state, not from the flag in extras, so the two can differ until
     * the next saveState.
     */
    override fun onSelected() {
        if (getView().isExpanded()) {
            collapseContent()
        } else {
            expandContent()
        }
    }

    override fun getPayButtonTitle(meta: MailPaymentsMeta): Int {
        return R.string.mobiles_payment_view_refill
    }
}
