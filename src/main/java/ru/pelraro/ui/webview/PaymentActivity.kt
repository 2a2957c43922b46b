/*
 * Payment web view screen that builds its presenter from the extra_url intent extra. It starts a
 * barcode scanner on request and feeds a non-blank scan result back to the presenter as the URL to
 * load. On refresh it stacks a new PaymentActivity for the given URL, and when that returns, it
 * asks its own presenter to refresh.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.payments.scanner.ScannerInstallScreen
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "PaymentActivity")
class PaymentActivity :
    AbstractAuthorizedWebViewActivity<ContentPresenter, WebViewInteractor>(),
    ContentPresenter.ContentView {

    private lateinit var scannerView: ScannerInstallScreen

    override fun onRequestResult(code: RequestCode?, resultCode: Int, data: Intent?) {
        super.onRequestResult(code, resultCode, data)
        when (code) {
            RequestCode.OPEN_BARCODE_SCANNER -> {
                LOGGER.i("Got result from scanner! Code = $resultCode, intent is null = ${data == null}")
                // The scan result is read whatever resultCode says; missing data or a blank string
                // is only logged.
                val result = data?.getStringExtra("scan_result")
                if (result.isNullOrBlank()) {
                    LOGGER.w("Result is null or blank!")
                } else {
                    presenter.setUrl(result)
                }
            }
            RequestCode.QR_PAYMENT_ACTIVITY -> {
                LOGGER.i("Handle result code $resultCode from QR payment activity!")
                // Any result code from the stacked payment screen triggers a refresh.
                presenter.onRefresh()
            }
            else -> {
            }
        }
    }

    override fun openUrl(url: String) {
        // The URL goes to the scanner screen with the OPEN_BARCODE_SCANNER code, so its outcome
        // comes back through onRequestResult.
        scannerView.requestOpen(RequestCode.OPEN_BARCODE_SCANNER.id(), url)
    }

    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): ContentPresenter {
        // A missing extra_url fails here with IllegalArgumentException, so every launcher must set
        // it, as onRefreshed does.
        val url = requireNotNull(intent.getStringExtra("extra_url"), { "Extra url must not be null!" })
        val changeAccounts = shouldChangeAccount()
        val interactorObtainer = InteractorObtainerProvider.from(this)
        val interactorAccessor = interactorAccessor
        val commonDataManager = CommonDataManager.from(this)
        return PayFromLetterPresenter(
            this, webViewInteractor, this,
            login, url, changeAccounts,
            InteractorFactory(interactorObtainer, interactorAccessor, commonDataManager)
        )
    }

    override fun createInteractor(webView: WebView): WebViewInteractorImpl {
        return WebViewInteractorImpl(webView)
    }

    override fun showError(url: String) {
        LOGGER.i("Open link")

        // The URL is handed to ContactFilterNavigator, and the outcome is observed on the main
        // thread by an executor bound to this activity.
        Locator.from(this)
            .locate(ContactFilterNavigator::class.java)
            .navigate(url)
            .observe(Schedulers.mainThread(),
                NavigationObserver(ActivityExecutor(this)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // scannerView is lateinit, so a call to openUrl before this assignment throws
        // UninitializedPropertyAccessException.
        scannerView = ScannerInstallScreen(this, presenterFactory)
    }

    override fun onRefreshed(url: String) {
        LOGGER.i("Open payment WebView above current one!")
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("extra_url", url)
        startActivityWithCode(intent, RequestCode.QR_PAYMENT_ACTIVITY)
    }

    companion object {
        private val LOGGER = Log.getLog(PaymentActivity::class.java)
    }
}
