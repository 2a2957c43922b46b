/*
 * Hosts the Moneta payment plate for a mail: it builds its MonetaPlate presenter through the
 * factory, passing itself as the presenter's view, plate data and category source. The presenter
 * then calls back into it. showPayment builds a fresh MonetaView and keeps it, and the status
 * methods forward to that kept view. Visibility needs three things: payments meta must be present,
 * the base availability check must pass, and the presenter's own isPaymentVisible must pass.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MonetaViewDelegate")
class MonetaViewDelegate(
    host: MailPlatesPresenter.MailPlateHost,
    viewOwner: MailPlatesPresenter.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val categoryProvider: TransactionCategorySource,
    presenterFactory: PlatesFactory
) : MailPlatesPresenter(host, viewOwner, activity, placeOfShowing),
    MonetaPlate.MonetaPlateView,
    MailPlate.PlateData,
    MonetaPlate.MonetaCategorySource {

    /**
     * The view made by the latest showPayment. It stays null until then, so showPaymentInProgress,
     * showPaidState and setStatus do nothing before a payment has been shown.
     */
    private var monetaView: MonetaView? = null
    /**
     * Reads through to the injected provider on every call rather than caching, so the presenter
     * always sees the provider's current category.
     */
    override fun getCategory(): MailItemTransactionCategory? = categoryProvider.transactionCategory

    /**
     * Built during construction with this object passed three times. monetaView is declared above,
     * so it is already initialised to null when the factory runs.
     */
    private val presenter: MonetaPlate = createPresenter(presenterFactory)

    override val platePresenter: MonetaPlate
        get() = presenter

    private fun createPresenter(presenterFactory: PlatesFactory): MonetaPlate = presenterFactory.createMonetaPlate(
        this,
        this,
        this,
        activity.applicationContext,
        placeOfShowing
    )

    override fun showPaymentInProgress() {
        monetaView?.showPaymentInProgress()
    }

    override fun showPaidState(hasReceipt: Boolean) {
        monetaView?.showPaidState(hasReceipt)
    }

    override fun setStatus(buttonState: PaymentStatus.ActionView) {
        monetaView?.showActionView(buttonState)
    }

    override fun isPlateVisible(): Boolean {
        val paymentMeta = mailPaymentsMeta

        // The conditions short-circuit in order: with no payments meta, neither availability nor
        // the presenter is consulted.
        return paymentMeta != null && isPlateAvailable(paymentMeta) && presenter.isPaymentVisible(paymentMeta)
    }

    override val plateView: MonetaView? get() {
        return monetaView
    }

    /**
     * Each call replaces the plate. The previous one is cleared first, then a new view gets the
     * model and the shared presenter, is handed to the view owner, and is stored last so that
     * later status calls reach it.
     */
    override fun showPayment(model: MonetaViewModel) {
        clearPreviousPlate()
        val monetaPlateView = MonetaView(activity)
        monetaPlateView.setModel(model = model)
        monetaPlateView.presenter = presenter
        viewOwner.hideRedesignedPlate(monetaPlateView)
        monetaView = monetaPlateView
    }

    // Supplies the transaction category of the mail the plate is shown for
    interface TransactionCategorySource {
        /**
         * May be null; the presenter then falls back to the FINANCE category's transaction info.
         */
        val transactionCategory: MailItemTransactionCategory?
    }
}
