/*
 * Builds the payment-plate machinery for a fragment: a Google Pay helper bound to the host
 * activity and fragment, and a plates factory created with that helper plus ads and plate
 * interactors. init hands the factory back to the helper, which can happen only once both fields
 * exist. The remaining methods forward the host's lifecycle events, activity results, saved state
 * and payment choices to the helper. restoreState in onCreate reads what onSavedState wrote into
 * the saved Bundle.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.EventLogger as MailAnalytics
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.googlepay.ui.GooglePayHelperImpl
import ru.pelraro.googlepay.ui.GooglePayManager
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.interactors.AdsComponentFactory
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.plates.interactor.PlateInteractorFactory

class MailPlatesController<T : Fragment>(
    host: T,
    activity: FragmentActivity,
    interactorObtainer: InteractorObtainer,
    interactorAccessor: InteractorAccessor
) {

    private val googlePayHelper: GooglePayHelper =
        GooglePayHelperImpl(
            activity,
            host,
            GooglePayAnalyticsImpl(activity.getAnalytics())
        )
    /**
     * This field must come after googlePayHelper, because the factory is built with the helper and
     * property initializers run in declaration order.
     */
    private val presenter: PlatesFactory = PlatesFactoryProvider.create(
        activity,
        AdsComponentFactory.createAdsInteractor(
            activity,
            interactorObtainer,
            interactorAccessor
        ),
        PlateInteractorFactory.create(
            activity,
            interactorObtainer,
            interactorAccessor
        ),
        googlePayHelper
    )

    fun getPresenter(): PlatesFactory = presenter

    init {
        googlePayHelper.setPresenterFactory(presenter)
    }

    private fun Context.getAnalytics(): MailAnalytics {
        // The analytics object for the helper is looked up with the application context rather
        // than the activity itself.
        return AnalyticsProvider.forClass(MailAnalytics::class.java, applicationContext)
    }

    fun onPaymentMethodSelected(selectedPaymentMethod: PaymentMethod, extras: Bundle?) {
        // Passes the chosen payment method, with the bundle the payment was requested with, on to
        // the helper.
        googlePayHelper.onPaymentMethodSelected(selectedPaymentMethod, extras)
    }

    /**
     * A payment was confirmed (the bundle is the one the payment was asked with): the plate that
     * asked for it hears its result.
     */
    fun onPaymentConfirmed(extras: Bundle?) {
        (googlePayHelper as? GooglePayManager.SuccessListener)?.onSuccess(extras)
    }

    fun onPause() {
        googlePayHelper.onStart()
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Only the request code and data are forwarded; the result code is not passed on.
        googlePayHelper.onActivityResult(requestCode, data)
    }

    fun onStart() {
        googlePayHelper.onStop()
    }

    /**
     * The letter's attachments are being updated: the payment shows its loading meanwhile.
     */
    fun onAttachmentsUpdated() {
        googlePayHelper.onStart()
    }

    /**
     * The letter's attachments are loaded: the payment's loading ends.
     */
    fun onAttachmentsLoaded() {
        googlePayHelper.onStop()
    }

    fun onCreate(savedInstanceState: Bundle?) {
        googlePayHelper.restoreState(savedInstanceState)
    }

    fun onSaveState(outState: Bundle?) {
        googlePayHelper.onSavedState(outState)
    }
}
