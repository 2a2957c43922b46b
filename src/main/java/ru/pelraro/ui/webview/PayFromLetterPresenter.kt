/*
 * Presenter for a payment page shown in a web view. It registers bridge URL handlers whose
 * callbacks land in this presenter: payment status changes, attachments, photos, file downloads,
 * links and barcode scanning. Attachments and photos are passed to two delegates built in init.
 * The barcode flow shares one piece of state, savedScannerInfo. onResultCallback stores it and
 * opens the scanner URL, setUrl later appends the scanned result to the stored callback URL, and
 * onRefresh uses the stored event to post a message into the page or reload it.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.my.mail.R
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.webview.bridge.BarcodeScannerUrlHandler
import ru.pelraro.ui.webview.bridge.OpenAttachHandler
import ru.pelraro.ui.webview.bridge.OpenLinkUrlHandler
import ru.pelraro.ui.webview.bridge.PaymentStatusChangedUrlHandler
import ru.pelraro.ui.webview.bridge.SaveFileUrlHandler
import ru.pelraro.ui.webview.bridge.ShowPhotosUrlHandler
import ru.pelraro.webui.intents.IntentResolver
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PayFromLetterPresenterImpl")
internal class PayFromLetterPresenter(activity: Activity,
                                      webViewInteractor: WebViewInteractor,
                                      private val view1: ContentPresenter.ContentView,
                                      login: String,
                                      url: String,
                                      resumed: Boolean,
                                      interactorFactory: ComponentProvider)
    : WebViewPresenter2(activity, webViewInteractor, view1, login, url, resumed),
        ContentPresenter,
        PaymentStatusChangedUrlHandler.PaymentStatusListener,
        OpenAttachHandler.AttachOpenListener,
        ShowPhotosUrlHandler.ShowPhotosListener,
        SaveFileUrlHandler.SaveFileListener,
        OpenLinkUrlHandler.OpenLinkListener,
        BarcodeScannerUrlHandler.BarcodeScannerListener {
    /**
     * This is read once in init, and onRefresh checks its post-message and full-reload flags on
     * every call.
     */
    private val paymentCenterConfig: Configuration.PaymentCenterSettings
    private val openAttachDelegate: OpenAttachDelegate
    private val showPhotosDelegate: ShowPhotosDelegate

    init {
        val configurationRepository = ConfigurationRepository.from(activity)
        paymentCenterConfig = configurationRepository.configuration.paymentCenterSettings
        // The presenter itself is the attach content view, so loaded attachments come back through
        // openAttachment, saveAttachment and onRetry.
        openAttachDelegate = OpenAttachDelegate(this, interactorFactory, AttachNavigatorImpl(activity))
        showPhotosDelegate = ShowPhotosDelegate(activity, interactorFactory)
    }

    /**
     * Returns the download id, or null when no DownloadManager service is available. The
     * notification stays visible after the download completes. Exceptions thrown while building or
     * enqueuing the request are caught in saveFile.
     */
    private fun enqueueDownload(url: String) = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?)?.enqueue(
            DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED))

    /**
     * True only when IntentResolver finds an activity for an ACTION_VIEW intent on the URL.
     */
    private fun canOpenUrl(url: String) = IntentResolver.resolveActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url))) != null

    private fun toPostMessageArgument(event: String): String? = try {
        val value = JSONTokener(event).nextValue()
        val literal = if (value is String) JSONObject.quote(value) else value.toString()
        literal.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
    } catch (e: JSONException) {
        LOG.e("Unable to parse refresh postMessage event", e)
        null
    }

    override fun onRefresh() {
        LOG.i("Checking if we have to refresh current WebView...")
        // This is null until onResultCallback has run, so before any scan request onRefresh can
        // only reload the page or do nothing.
        val refreshPostMessageEvent = savedScannerInfo?.refreshPostMessageEvent

        val postMessageArgument = refreshPostMessageEvent
                ?.takeIf { it.isNotBlank() }
                ?.let { toPostMessageArgument(it) }

        // Example: with a non-blank event that parses, but post-message refresh disabled, control
        // falls through to the full-reload check, as it also does when there is no event.
        if (postMessageArgument != null && paymentCenterConfig.isPostMessageRefreshEnabled) {
            LOG.i("Refreshing by sending postMessage")
            val urlToLoad = "javascript:window.postMessage($postMessageArgument);"
            interactor.loadUrl(urlToLoad)
        } else if (paymentCenterConfig.isFullReloadEnabled) {
            LOG.i("Refreshing by full page reloading")
            startLoading()
        } else {
            LOG.i("No refresh!")
        }
    }

    /**
     * The mftrs_scanner=1 parameter is appended only when the barcode scanner condition holds, and
     * it is added before the superclass adds its own parameters to the result.
     */
    override fun addPlatformParams(uri: Uri): Uri {
        var newUri = uri
        val builder = newUri.buildUpon()

        val isScannerEnabled = getDataManager().runWithParams(ConditionChecker.BARCODE_SCANNER, context)
        if (isScannerEnabled) {
            builder.appendQueryParameter("mftrs_scanner", "1")
        }

        newUri = builder.build()

        return super.addPlatformParams(newUri)
    }

    /**
     * The superclass interceptors stay first in the list and these six bridge handlers follow,
     * each calling back into this presenter.
     */
    override fun createInterceptors(): List<UrlInterceptor> = super.createInterceptors().toMutableList().apply {
        add(PaymentStatusChangedUrlHandler(this@PayFromLetterPresenter))
        add(OpenAttachHandler(this@PayFromLetterPresenter))
        add(ShowPhotosUrlHandler(this@PayFromLetterPresenter))
        add(SaveFileUrlHandler(this@PayFromLetterPresenter))
        add(OpenLinkUrlHandler(this@PayFromLetterPresenter))
        add(BarcodeScannerUrlHandler(this@PayFromLetterPresenter))
    }

    /**
     * This is reached from OpenAttachDelegate when the attach load fails, and it shows the
     * delegate's unknown-error message.
     */
    override fun onRetry() {
        openAttachDelegate.showUnknownError()
    }

    /**
     * The download listener is set before the superclass starts loading content.
     */
    override fun loadContent() {
        interactor.setDownloadListener()
        super.loadContent()
    }

    /**
     * A data manager is looked up from the context on each call, and addPlatformParams calls this
     * every time it builds a URI.
     */
    override fun getDataManager(): MailContentManager {
        return CommonDataManager.from(context)
    }

    override fun openLink(url: String) {
        // Links from the page are not opened here; the URL is handed to the view's showError.
        view1.showError(url)
    }

    override fun openAttachment(content: MailMessageContent, targetAttachId: String, index: Int) {
        openAttachDelegate.openAttachById(content, targetAttachId, index)
    }

    /**
     * The new status is written through the data manager for this message, payment type and index.
     */
    override fun onPaymentStatusChanged(messageId: String, type: MailPaymentsMeta.Type, index: Int, newStatus: MailPaymentsMeta.Status) {
        CommonDataManager.from(context).updatePaymentStatus(messageId, null, null, newStatus, type, index)
    }

    override fun showPhotos(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        showPhotosDelegate.requestPhotos(messageId, type, index, photoIndex)
    }

    /**
     * This replaces any earlier scan request. The url may be null and is passed to the view
     * unchanged.
     */
    override fun onResultCallback(callbackUrl: String, targetParamName: String, url: String?, refreshPostMessageEvent: String?) {
        savedScannerInfo = BarcodeScannerInfo(callbackUrl, targetParamName, refreshPostMessageEvent)
        view1.openUrl(url)
    }

    /**
     * This is never cleared, so later onRefresh and setUrl calls reuse the latest scan request.
     */
    private var savedScannerInfo: BarcodeScannerInfo? = null

    /**
     * Saving goes through the delegate's openAttach with the full attach info, while opening by id
     * uses openAttachById.
     */
    override fun saveAttachment(content: MailMessageContent, targetAttach: AttachInformation, index: Int) {
        openAttachDelegate.openAttach(content, targetAttach, index)
    }

    /**
     * Any exception from enqueueDownload, such as a URI that DownloadManager.Request rejects, is
     * logged and shown as an unknown-error toast instead of propagating.
     */
    override fun saveFile(url: String) {
        try {
            enqueueDownload(url)
        } catch (e: Exception) {
            LOG.e("Unable to save file", e)
            ToastFeedback.obtain(context)
                    .createBuilder()
                    .setTextResource(R.string.unknown_error)
                    .show()
        }
    }

    /**
     * The index is always 0 for attachments opened by the page.
     */
    override fun openAttach(messageId: String, attachId: String) {
        openAttachDelegate.openUrl(messageId, attachId, 0)
    }

    override fun setUrl(result: String) {
        // Only the length of the scanned value is logged, not its content.
        LOG.i("onBarcodeScanned! Result length = ${result.length}")
        val scannerInfo = savedScannerInfo
        // setUrl called before any onResultCallback has nothing to build on and stops here.
        if (scannerInfo == null) {
            LOG.e("Saved scanner info not found!")
            return
        }
        // Example: callback /pay?x=1, parameter code and result 42 give /pay?x=1&code=42, with the
        // result encoded by appendQueryParameter.
        val newUrl = Uri.parse(scannerInfo.callbackUrl).buildUpon()
                .appendQueryParameter(scannerInfo.targetParamName, result)
                .build()
                .toString()
        // The built URL goes to onRefreshed only if an activity can view it; otherwise it is
        // reported through showError.
        if (canOpenUrl(newUrl)) {
            view1.onRefreshed(newUrl)
        } else {
            view1.showError(newUrl)
        }
    }

    /**
     * This holds one scan request: where to send the result, the query parameter name that carries
     * it, and the optional event used by onRefresh.
     */
    private data class BarcodeScannerInfo(val callbackUrl: String,
                                          val targetParamName: String,
                                          val refreshPostMessageEvent: String?)

    companion object {
        private val LOG = Log.getLog(PayFromLetterPresenter::class.java)
    }
}
