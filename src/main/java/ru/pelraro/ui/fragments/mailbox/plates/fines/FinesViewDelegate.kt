package ru.pelraro.ui.fragments.mailbox.plates.fines

import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory

/**
 * Connects the fines presenter to its view, as the abandoned-cart and receipt delegates do for
 * theirs. The view is built when the presenter shows a fine; before that the view calls do
 * nothing.
 */
class FinesViewDelegate(host: MailPlateHost,
                        viewOwner: PlateViewOwner,
                        activity: FragmentActivity,
                        placeOfShowing: PlaceOfShowing,
                        presenterFactory: PlatesFactory)
    : MailPlatesPresenter(host, viewOwner, activity, placeOfShowing),
        FinesPlate.FinesPlateView, MailPlate.PlateData {

    private val presenter: FinesPlate =
            presenterFactory.createFinesPlate(this, this, activity.applicationContext, placeOfShowing)
    private var view: FinesView? = null

    override val platePresenter: FinesPlate
        get() = presenter

    override val plateView: FinesView?
        get() = view

    /**
     * Each fine gets a fresh view with the same presenter, in place of the one shown before.
     */
    override fun showFine(fineInfo: FineInfo) {
        clearPreviousPlate()
        removeRedesignedPlate()
        view = FinesView(activity).also { view ->
            view.presenter = presenter
            view.setFineInfo(fineInfo)
            viewOwner.hideRedesignedPlate(view)
        }
    }

    override fun showUpdatingStatus() {
        view?.showUpdatingStatus()
    }

    override fun setPaymentState(isPaid: Boolean, isGisNumberValid: Boolean) {
        view?.showCheckedState(isPaid, isGisNumberValid)
    }

    override fun showActionView(isPaid: Boolean, actionView: PaymentStatus.ActionView) {
        view?.showActionView(isPaid, actionView)
    }

    override fun isOldPlate(): Boolean = view?.isShown == true

    override fun isPlateVisible(): Boolean {
        val meta: MailPaymentsMeta? = mailPaymentsMeta
        return meta != null && isPlateAvailable(meta) && presenter.isPaymentVisible(meta)
    }
}
