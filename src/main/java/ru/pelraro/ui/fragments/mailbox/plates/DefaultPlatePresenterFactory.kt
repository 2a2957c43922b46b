/*
 * Turns a mail view's requests for plate presenters into the concrete delegates, passing each the
 * host, view owner, activity and plates factory it was given, together with the place of showing
 * fixed when the factory was made. Every delegate from one instance therefore shares that place,
 * so plates for read letters and plates inside threads need separate instances. The taxi display
 * is the one product built from the mail view fragment alone, without a place.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateDelegate

/**
 * Builds the plates of a letter for one place: a read letter (the default) or a letter inside a
 * thread.
 */
internal class DefaultPlatePresenterFactory @JvmOverloads constructor(
    private val placeOfShowing: PlaceOfShowing = PlaceOfShowing.READ_MAIL
) : PlatePresenterFactory {

    override fun createAbandonedCartPresenter(
        host: MailPlatesPresenter.MailPlateHost, owner: MailPlatesPresenter.PlateViewOwner,
        activity: FragmentActivity, platesFactory: PlatesFactory
    ) = AbandonedCartViewDelegate(host, owner, activity, placeOfShowing, platesFactory)

    /**
     * Building the delegate already asks platesFactory for the fines presenter, with the delegate
     * as both its view and its plate data.
     */
    override fun createFinesPresenter(
        host: MailPlatesPresenter.MailPlateHost, owner: MailPlatesPresenter.PlateViewOwner,
        activity: FragmentActivity, platesFactory: PlatesFactory
    ) = FinesViewDelegate(host, owner, activity, placeOfShowing, platesFactory)

    override fun createMobilePaymentPresenter(
        host: MailPlatesPresenter.MailPlateHost, owner: MailPlatesPresenter.PlateViewOwner,
        activity: FragmentActivity, platesFactory: PlatesFactory
    ) = MobilesPaymentPlate(host, owner, activity, placeOfShowing, platesFactory)

    /**
     * Only the Moneta delegate also takes a category source, which goes between the place of
     * showing and the plates factory.
     */
    override fun createMonetaPresenter(
        host: MailPlatesPresenter.MailPlateHost, owner: MailPlatesPresenter.PlateViewOwner,
        activity: FragmentActivity, categorySource: MonetaViewDelegate.TransactionCategorySource,
        platesFactory: PlatesFactory
    ) = MonetaViewDelegate(host, owner, activity, placeOfShowing, categorySource, platesFactory)

    override fun createReceiptPresenter(
        host: MailPlatesPresenter.MailPlateHost, owner: MailPlatesPresenter.PlateViewOwner,
        activity: FragmentActivity, attachOwner: ReceiptViewDelegate.AttachOwner, platesFactory: PlatesFactory
    ): ReceiptViewDelegate = ReceiptViewDelegate(host, owner, activity, placeOfShowing, attachOwner, platesFactory)

    /**
     * The taxi display takes none of the host, the owner or the plates factory.
     */
    override fun createPlatesDisplay(mailViewFragment: MailViewFragment) = TaxiPlateDelegate(mailViewFragment)
}
