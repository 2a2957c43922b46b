/*
 * Builds the PlatesFactory that each payment plate asks for its presenter. create stores the
 * application context, the app component, the payment view provider and the Google Pay helper
 * once, and every create call then wires a new presenter from these plus services looked up at
 * that moment. The navigator, data manager, configuration and analytics are getters, so each
 * presenter gets what Locator, CommonDataManager, the configuration repository and
 * MailAppDependencies return at its creation, not values cached when the factory was made. Letter
 * plates also receive the caller's view, data, context and place, while mail list plates get the
 * data manager, a fresh close-plate delegate, the configuration and the analytics instead.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.fee.googlepay.PaymentViewProvider
import ru.pelraro.googlepay.presenter.GooglePayPresenterImpl
import ru.pelraro.googlepay.presenter.PaymentChooserPresenter
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartPlate
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesPlate
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.SnippetFinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.SnippetPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.SnippetPlateController
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentMailPlate
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaPlate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptPlate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter
import ru.pelraro.utils.Locator

/**
 * Makes the plates factory of a screen: each plate's presenter with the screen's Google Pay
 * helper, the app's components and the plates' navigator, and the Google Pay chooser's presenter
 * on the payment flow of the plates' interactors.
 */
object PlatesFactoryProvider {

    /**
     * Only the application context is kept, so a factory held longer than the calling activity
     * does not keep that activity alive.
     */
    @JvmStatic
    fun create(
        context: Context,
        interactorFactory: AppComponent,
        paymentViewProvider: PaymentViewProvider,
        googlePayHelper: GooglePayHelper
    ): PlatesFactory = MailPlatesFactory(context.applicationContext, interactorFactory, paymentViewProvider, googlePayHelper)

    /**
     * Private, so callers see only the PlatesFactory interface and obtain instances through
     * create.
     */
    private class MailPlatesFactory(
        private val appContext: Context,
        private val interactorFactory: AppComponent,
        private val paymentViewProvider: PaymentViewProvider,
        private val googlePayHelper: GooglePayHelper
    ) : PlatesFactory {

        // Looked up through Locator on every read; each presenter built below reads it exactly
        // once, at its own construction.
        private val navigator: PlateCallbacks
            get() = Locator.from(appContext).locate(PlateCallbacks::class.java)

        // Re-read on each access: createMailsListItemPlate reads it once for the presenter and
        // again inside closePlateDelegate, so one call asks CommonDataManager twice.
        private val dataManager: CommonDataManager
            get() = CommonDataManager.from(appContext)

        // Each call makes a new chooser presenter over the single payment view provider given to
        // create.
        override fun createPresenter(callback: PaymentChooserPresenter.ResultCallback2): PaymentChooserPresenter =
            GooglePayPresenterImpl(callback, paymentViewProvider)

        // All letter plates share one argument order after their own inputs: Google Pay helper,
        // caller's context, place of showing, app component, navigator.
        override fun createAbandonedCartPlate(
            view: AbandonedCartPlate.AbandonedCartPlateView, plateData: MailPlate.PlateData,
            context: Context, placeOfShowing: PlaceOfShowing
        ): AbandonedCartPlate = AbandonedCartViewPresenterImpl(
            view, plateData, googlePayHelper, context, placeOfShowing, interactorFactory, navigator
        )

        override fun createMonetaPlate(
            view: MonetaPlate.MonetaPlateView, plateData: MailPlate.PlateData,
            categorySource: MonetaPlate.MonetaCategorySource, context: Context, placeOfShowing: PlaceOfShowing
        ): MonetaPlate = MonetaViewPresenter(
            view, plateData, categorySource, googlePayHelper, context, placeOfShowing, interactorFactory, navigator
        )

        override fun createMobilePaymentPlate(
            listener: MobilesPaymentMailPlate.MobilesPaymentPlateListener, plateData: MailPlate.PlateData,
            context: Context, placeOfShowing: PlaceOfShowing
        ): MobilesPaymentMailPlate = MobilesPaymentViewPresenterImpl(
            listener, plateData, googlePayHelper, context, placeOfShowing, interactorFactory, navigator
        )

        // The context reaches the presenter exactly as the caller passed it; only the factory's
        // own lookups use the application context.
        override fun createReceiptPlate(
            view: ReceiptPlate.ReceiptPlateView, source: ReceiptPlate.ReceiptPlateSource,
            context: Context, placeOfShowing: PlaceOfShowing
        ): ReceiptPlate = ReceiptViewPresenter(
            view, source, googlePayHelper, context, placeOfShowing, interactorFactory, navigator
        )

        override fun createFinesPlate(
            view: FinesPlate.FinesPlateView, plateData: MailPlate.PlateData,
            context: Context, placeOfShowing: PlaceOfShowing
        ): FinesPlate = FinesViewPresenter(
            view, plateData, googlePayHelper, context, placeOfShowing, interactorFactory, navigator
        )

        // The list plate and the list item plate are both fines presenters; the item version also
        // holds its listener, to hand it the snippet on refresh.
        override fun createMailsListPlate(formatter: SnippetPlate.SnippetFormatter): SnippetPlate =
            FinesPlatePresenter(dataManager, closePlateDelegate(), configuration, analytics, googlePayHelper, navigator, interactorFactory)

        override fun createMailsListItemPlate(listener: SnippetPlateController.SnippetPlateListener): SnippetPlateController =
            SnippetFinesPlatePresenter(
                listener, dataManager, closePlateDelegate(), configuration, analytics, googlePayHelper, navigator, interactorFactory
            )

        // Unlike the two snippet plates, the payments plate takes the caller's formatter as its
        // first argument.
        override fun createMailsPaymentsPlate(formatter: PaymentsPlate.PaymentsFormatter): PaymentsPlate =
            PaymentPlatePresenter(
                formatter, dataManager, closePlateDelegate(), configuration, analytics, googlePayHelper, navigator, interactorFactory
            )

        /**
         * The mail list's closed plates of the active account.
         */
        private fun closePlateDelegate() = ClosePlateDelegate(appContext, dataManager.activeLogin)

        // Read from ConfigurationRepositoryImpl on each access, so every presenter gets whatever
        // configuration the repository holds when that presenter is built.
        private val configuration
            get() = ConfigurationRepositoryImpl.from(appContext).configuration

        // Looked up anew on each access, like the other services.
        private val analytics
            get() = MailAppDependencies.analytics(appContext)
    }
}
