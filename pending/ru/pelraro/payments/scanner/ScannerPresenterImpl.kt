package ru.pelraro.payments.scanner

import android.app.Activity
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.dynamicfeature.installer.DynamicFeatureContract
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.FeatureProvider
import ru.pelraro.interactors.AppComponent
import java.lang.ref.WeakReference

class ScannerPresenterImpl(
        interactorFactory: AppComponent,
        view: DynamicFeatureContract.View,
        provider: FeatureProvider<out ScannerFeature>,
        analytics: MailAppAnalytics,
        navigator: ScannerNavigator) : DynamicFeaturePresenter<ScannerFeature>(view, interactorFactory.interactor, provider, navigator), ScannerPresenter {

    private val navigator2: ScannerNavigator = navigator
    private val analytics: MailAppAnalytics = analytics

    // Open request remembered until the feature module has been installed
    private var pendingOpen: PendingOpen? = null

    private class PendingOpen(val activityRef: WeakReference<Activity>, val requestCode: Int, val extra: String?)

    /**
     * Replays the request saved by open(). If the activity has been collected meanwhile, nothing
     * opens.
     */
    override fun onInstalled() {
        view.showToast(R.string.scanner_feature_installed)
        view.dismissProgress()
        pendingOpen?.let {
            val activity = it.activityRef.get()
            if (activity != null) {
                navigator2.openScanner(activity, it.requestCode, it.extra)
            }
        }
    }

    override fun onPreparing() {
        view.setMessage(R.string.scanner_feature_getting_ready_message)
    }

    override fun onDownloadStarted() {
        view.setProgress(0)
    }

    /**
     * The analytics label records whether this click opened the scanner directly or started a
     * download.
     */
    override fun open(activity: Activity, requestCode: Int, extra: String?) {
        if (provider.isInstalled) {
            analytics.onOpenPaymentsScannerClicked("open")
            navigator2.openScanner(activity, requestCode, extra)
        } else {
            analytics.onOpenPaymentsScannerClicked("download")
            // Held weakly so a pending install does not keep the activity alive after it is gone.
            pendingOpen = PendingOpen(WeakReference(activity), requestCode, extra)
            interactor.installUserConfirmationRequester()
        }
    }

    /**
     * Progress is dismissed only for a system cancellation. The cancelled toast is shown in both
     * cases.
     */
    override fun onCancelled(byUser: Boolean) {
        if (byUser) {
            analytics.onPaymentsScannerInstallationCancelled("user")
        } else {
            analytics.onPaymentsScannerInstallationCancelled("system")
            view.dismissProgress()
        }
        view.showToast(R.string.scanner_feature_installing_canceled)
    }

    override fun onInstallationError() {
        view.showToast(R.string.scanner_feature_installing_error)
        view.dismissProgress()
    }
}
