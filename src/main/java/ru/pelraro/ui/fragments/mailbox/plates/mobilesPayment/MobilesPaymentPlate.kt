/*
 * Hosts the mobile top-up plate within the mail plates framework. The plates factory builds a
 * presenter and passes this object to it as both listener and plate data. Visibility combines the
 * base availability check with the presenter's own check. The presenter calls back into
 * showMobilesPayment with a ready model, which creates the view that plateView then exposes.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MobilesPaymentViewDelegate")
class MobilesPaymentPlate(host: MailPlatesPresenter.MailPlateHost,
                          viewOwner: MailPlatesPresenter.PlateViewOwner,
                          activity: FragmentActivity,
                          placeOfShowing: PlaceOfShowing,
                          presenterFactory: PlatesFactory) : MailPlatesPresenter(host, viewOwner, activity, placeOfShowing), MobilesPaymentMailPlate.MobilesPaymentPlateListener, MailPlate.PlateData {
    private val presenter: MobilesPaymentMailPlate
    private var view: MobilesPaymentView? = null

    init {
        // Runs after the base constructor, so activity and placeOfShowing are already set when the
        // factory uses them.
        presenter = createPresenter(presenterFactory)
    }

    private fun createPresenter(presenterFactory: PlatesFactory): MobilesPaymentMailPlate {
        return presenterFactory.createMobilePaymentPlate(this, this, activity.applicationContext, placeOfShowing)
    }

    override val platePresenter: MobilesPaymentMailPlate get() = presenter

    override val plateView: MobilesPaymentView? get() = view

    override fun isPlateVisible(): Boolean {
        // Copied to a local so the null check smart-casts for the calls that follow.
        val meta = mailPaymentsMeta
        return meta != null && isPlateAvailable(meta) && presenter.isPaymentVisible(meta)
    }

    override fun showMobilesPayment(model: MobilesPaymentViewModel) {
        // Each call detaches the old view and builds a fresh one. The presenter is set before
        // hand-off so the view's click listeners can use it.
        clearPreviousPlate()
        val plateView = MobilesPaymentView(activity)
        plateView.model = model
        plateView.presenter = presenter
        viewOwner.hideRedesignedPlate(plateView)
        // Stored so that plateView returns the newest view; it stays null until the first show.
        view = plateView
    }
}
