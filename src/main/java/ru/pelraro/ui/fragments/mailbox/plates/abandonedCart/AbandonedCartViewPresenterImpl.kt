/*
 * Presents the abandoned-cart payment plate. It draws the cart from the payment meta held by
 * AbstractPlatePresenter and, on attach, switches the view between action, paid and in-progress
 * states. Clicks are routed to URLs, payment requests and analytics. The expanded flag lives in
 * extras under one key: saveState and restoreState carry it across recreation, and setLoading
 * reads it when drawing the cart. Each click handler sends its analytics event after its effect,
 * and the pay, receipt and find-out-more handlers send it even when no meta is loaded.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMeta.Status
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AbandonedCartViewPresenterImpl")
internal class AbandonedCartViewPresenterImpl(private val view: AbandonedCartPlate.AbandonedCartPlateView,
                                              infoProvider: MailPlate.PlateData,
                                              googlePayHelper: GooglePayHelper,
                                              context: Context,
                                              placeOfShowing: PlaceOfShowing,
                                              interactorFactory: AppComponent,
                                              platesNavigator: PlateCallbacks) :
        AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory), AbandonedCartPlate {

    override fun getView(): AbandonedCartPlate.AbandonedCartPlateView = view

    /**
     * The flag is refreshed from the view only while the plate is shown. Otherwise the last value
     * kept in extras is written out, and it is false if nothing was ever stored.
     */
    override fun saveState(out: Bundle) {
        if (view.isShown()) {
            extras.putBoolean("extra_is_abandoned_cart_view_content_expanded", view.isExpanded())
        }
        out.putBoolean("extra_is_abandoned_cart_view_content_expanded",
                extras.getBoolean("extra_is_abandoned_cart_view_content_expanded", false))
    }

    /**
     * Only extras is filled here; the view is untouched until setLoading builds the cart model and
     * reads the flag back.
     */
    override fun restoreState(state: Bundle) {
        extras.putBoolean("extra_is_abandoned_cart_view_content_expanded",
                state.getBoolean("extra_is_abandoned_cart_view_content_expanded", false))
    }

    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        // The cart is drawn only for a visible payment with a title: its amount (with its currency)
        // heads the plate after the title.
        paymentsMeta
                ?.takeIf { isPaymentVisible(it) }
                ?.takeIf { it.title != null }
                ?.let {
                    // Amount and currency are joined with a space and nulls are dropped, so amount
                    // "499" with currency "USD" gives "499 USD", and a missing currency gives just
                    // "499". The fourth argument tells the view whether a non-blank receipt link
                    // exists.
                    showCart(AbandonedCartViewModel(
                            listOfNotNull(it.amount, it.currency).joinToString(" "),
                            it.title,
                            getPlateState(it),
                            !it.receiptUrl.isNullOrBlank(),
                            extras.getBoolean("extra_is_abandoned_cart_view_content_expanded", false)
                    ))
                }
    }

    override fun onShowOrderClicked() {
        // Because let is inline, the return leaves onShowOrderClicked itself, so a null orderUrl
        // also skips the analytics event below. A null meta skips only the URL and still reports
        // the click.
        paymentsMeta?.let { meta ->
            view.openUrl(meta.orderUrl ?: return)
        }
        analytics.onAbandonedCartShowOrderClicked(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    override fun onPayButtonClicked() {
        paymentsMeta?.let { requestPayment(it) }
        analytics.onAbandonedCartBuyButtonClicked(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    /**
     * On top of the base check, a plate also needs a non-blank title, more-info URL and order URL.
     * This check gates both the cart drawing in setLoading and the state switch in onAttach.
     */
    override fun isPaymentVisible(meta: MailPaymentsMeta): Boolean = super.isPaymentVisible(meta) &&
            !meta.title.isNullOrBlank() &&
            !meta.moreInfoUrl.isNullOrBlank() &&
            !meta.orderUrl.isNullOrBlank()

    // Reloads the payment meta and shows the plate state for its current status
    override fun onAttach() {
        if (view.isShown()) {
            // The status is captured before the reload. This lets the error feedback appear only
            // on a move into ERROR and lets a status change be reported. On the first load
            // oldStatus is null, so an ERROR meta shows the feedback but reports no change.
            val oldStatus = paymentsMeta?.status
            paymentsMeta = infoProvider.getMailPaymentsMeta()
            paymentsMeta
                    ?.takeIf(::isPaymentVisible)
                    ?.also { meta ->
                        when (meta.status) {
                            Status.SUCCESS -> view.showPaidState(!meta.receiptUrl.isNullOrBlank())
                            Status.DEFAULT -> view.showActionState(getPlateButtonState(meta))
                            Status.ERROR -> {
                                view.showActionState(getPlateButtonState(meta))
                                if (oldStatus != Status.ERROR) {
                                    view.showFeedback(R.string.mailview_plate_payment_failed)
                                }
                            }
                            Status.AWAITING -> view.showPaymentInProgress()
                            else -> { }
                        }
                        // Only a real transition between two known statuses is reported, for
                        // example AWAITING to SUCCESS.
                        if (oldStatus != null && meta.status != oldStatus) {
                            onPaymentStatusChanged(oldStatus, meta.status)
                        }
                    }
        }
    }

    /**
     * No meta is reloaded here; the presenter only asks infoProvider to signal a change and
     * records the click.
     */
    override fun update() {
        infoProvider.notifyChanged()
        analytics.onAbandonedCartUpdateStatusClicked(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    override fun isMailFrom(skin: String): Boolean = skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin

    override fun onPaymentReceiptClicked() {
        paymentsMeta?.receiptUrl?.let {
            view.openUrl(it)
        }
        analytics.onAbandonedCartShowPaymentReceiptClicked(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    /**
     * The buy label is used for every meta, whatever its status.
     */
    override fun getPayButtonTitle(meta: MailPaymentsMeta): Int = R.string.abandoned_cart_view_buy_btn

    override fun onFindOutMoreClicked() {
        paymentsMeta?.let { openUrl(it.moreInfoUrl!!) }
        analytics.onAbandonedCartFindOutMoreClicked(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    private fun onPaymentStatusChanged(oldStatus: Status, newStatus: Status) {
        analytics.onAbandonedCartPaymentStatusChanged(merchantOrUnknown, plateName, account, oldStatus.toString(),
                newStatus.toString(), placeOfShowingName)
    }

    private fun collapseCart() {
        view.collapsePlate()
        analytics.onAbandonedCartCollapsed(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    private fun expandCart() {
        view.expandPlate()
        analytics.onAbandonedCartExpanded(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    private fun showCart(cart: AbandonedCartViewModel) {
        view.showCart(cart)
        analytics.onAbandonedCartShown(merchantOrUnknown, plateName, statusName, account, placeOfShowingName)
    }

    /**
     * The toggle follows the view's current expanded state. Each branch sends its own analytics
     * event, but the new state is not written to extras here; saveState picks it up from the view.
     */
    override fun onSelected() {
        if (view.isExpanded()) {
            collapseCart()
        } else {
            expandCart()
        }
    }
}
