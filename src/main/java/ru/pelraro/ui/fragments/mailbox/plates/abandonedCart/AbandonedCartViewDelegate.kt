/*
 * Connects an AbandonedCartPlate presenter to an AbandonedCartView inside the mail plates host.
 * The presenter is built once, at construction, from the factory and receives this object as its
 * view interface and its data interface. The presenter calls showCart to build and bind a fresh
 * view. Later state calls go to whichever view is current and are ignored while there is none.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import androidx.fragment.app.FragmentActivity

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AbandonedCartViewDelegate")
class AbandonedCartViewDelegate(host: MailPlatesPresenter.MailPlateHost,
                                viewOwner: MailPlatesPresenter.PlateViewOwner,
                                activity: FragmentActivity,
                                placeOfShowing: PlaceOfShowing,
                                presenterFactory: PlatesFactory)
    : MailPlatesPresenter(host, viewOwner, activity, placeOfShowing),
        AbandonedCartPlate.AbandonedCartPlateView, MailPlate.PlateData {

    /**
     * Built in the property initializer, after the superclass has set activity and placeOfShowing.
     * It gets the application context rather than the activity.
     */
    private val presenter: AbandonedCartPlate = createPresenter(presenterFactory)
    private var view : AbandonedCartView? = null

    private fun createPresenter(factory: PlatesFactory): AbandonedCartPlate {
        val context = activity.applicationContext
        return factory.createAbandonedCartPlate(this, this, context, placeOfShowing)
    }

    /**
     * Each call discards the old view and creates a new one. The model is bound before presenter
     * is assigned, which is fine because clicks can only arrive later.
     */
    override fun showCart(model: AbandonedCartViewModel) {
        removeRedesignedPlate()
        view = AbandonedCartView(activity).also { view ->
            view.setModel(model)
            view.presenter = presenter
            viewOwner.hideRedesignedPlate(view)
        }
    }

    override val platePresenter: AbandonedCartPlate
        get() = presenter

    override val plateView: AbandonedCartView?
        get() = view

    /**
     * Reports false while no view has been created.
     */
    override fun isShown(): Boolean = view?.isShown == true

    override fun showPaymentInProgress() {
        view?.setPaymentInProgress()
    }

    override fun showPaidState(hasReceipt: Boolean) {
        view?.setPaymentBought(hasReceipt)
    }

    override fun showActionState(actionView: PaymentStatus.ActionView) {
        view?.setActionState(actionView)
    }

    override fun isPlateVisible(): Boolean {
        val metaInfo: MailPaymentsMeta? = mailPaymentsMeta
        // Requires payment metadata, plate availability and the presenter's visibility check to
        // all pass. The && short-circuit skips the later checks when the metadata is null.
        return metaInfo != null && isPlateAvailable(metaInfo) && presenter.isPaymentVisible(metaInfo)
    }
}
