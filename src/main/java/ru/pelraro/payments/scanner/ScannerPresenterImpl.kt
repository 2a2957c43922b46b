/*
 * Presenter for opening the payments scanner. If the module is installed, it opens right away.
 * Otherwise it records the request and starts the install, and the install callbacks update the
 * view. onCompleted replays the recorded request. Each open attempt and each cancellation is
 * logged to analytics as "open", "download", "user" or "system".
 */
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
        provider: FeatureProvider<ScannerFeature>,
        analytics: MailAppAnalytics,
        navigator: ScannerNavigator) : DynamicFeaturePresenter<ScannerFeature>(view, interactorFactory.installer, provider, navigator), ScannerPresenter {

    /**
     * A separate reference to the navigator, also handed to the base presenter, used here to open
     * the scanner directly.
     */
    private val navigator2: ScannerNavigator = navigator
    private val analytics: MailAppAnalytics = analytics

    // Open request remembered until the feature module has been installed
    private var pendingOpen: PendingOpen? = null

    /**
     * Holds the activity weakly so that a slow install does not keep a destroyed activity alive.
     */
    private class PendingOpen(val activityRef: WeakReference<Activity>, val requestCode: Int, val extra: String?)

    override fun onCompleted() {
        getView().showToast(R.string.scanner_feature_installed)
        getView().dismissProgress()
        /**
         * Nothing is opened if no request was recorded or its activity has since been collected.
         */
        pendingOpen?.let {
            val activity = it.activityRef.get()
            if (activity != null) {
                navigator2.openScanner(activity, it.requestCode, it.extra)
            }
        }
    }

    override fun onRequested() {
        getView().setMessage(R.string.scanner_feature_getting_ready_message)
    }

    override fun onDownloaded() {
        // Once the download finishes, the progress is reset to zero.
        getView().setProgress(0)
    }

    override fun open(activity: Activity, requestCode: Int, extra: String?) {
        // If the module is already installed, the scanner opens at once and no install starts.
        if (provider.isInstalled) {
            analytics.onOpenPaymentsScannerClicked("open")
            navigator2.openScanner(activity, requestCode, extra)
        } else {
            analytics.onOpenPaymentsScannerClicked("download")
            // The request is saved before the install starts, so onCompleted can find it.
            pendingOpen = PendingOpen(WeakReference(activity), requestCode, extra)
            getInteractor().install()
        }
    }

    override fun onCancelled(byUser: Boolean) {
        // Progress is dismissed only when the system cancels; on a user cancel it stays.
        if (byUser) {
            analytics.onPaymentsScannerInstallationCancelled("user")
        } else {
            analytics.onPaymentsScannerInstallationCancelled("system")
            getView().dismissProgress()
        }
        getView().showToast(R.string.scanner_feature_installing_canceled)
    }

    override fun dismiss() {
        getView().showToast(R.string.scanner_feature_installing_error)
        getView().dismissProgress()
    }
}
