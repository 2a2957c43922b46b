/*
 * Chat presenter that adds a chrome client for microphone permission requests and file pickers,
 * and reads the chat id from finished chat pages. loadContent installs the client after the base
 * load setup. A picker request stores its callback in fileCallback. The activity later completes
 * it through setFileChooserResult or resetFileChooser, and each of these clears the field, so the
 * callback is answered at most once.
 */
package ru.pelraro.ui.calls

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.webview.WebViewPresenter2
import ru.pelraro.filter.UrlFilter

class CallsChatPresenterImpl(context: Context, private val webInteractor: CallsWebInteractor,
    private val chatView: CallsView.CallsViewListener, login: String, url: String)
    : WebViewPresenter2(context, webInteractor, chatView, login, url), CallsView {

    private var fileCallback: ValueCallback<Array<Uri>>? = null

    private fun createChromeClient(): WebChromeClient {
        return object : WebChromeClient() {

            // Only a single audio capture request from the calls web agent is accepted
            private fun isAudioRequest(request: PermissionRequest?): Boolean {
                // A null request, origin or resources array gives false.
                return request?.origin?.authority == "webagent.example"
                        && request?.resources?.let { it.size == 1 && it.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) } ?: false
            }

            private fun showErrorResource(errorTextId: Int) {
                val errorText: String = context.resources.getString(errorTextId)
                chatView.showError(errorText)
            }

            private fun hasAudioPermission(): Boolean {
                val context = context.applicationContext
                return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                if (!isAudioRequest(request)) {
                    showErrorResource(R.string.calls_chat_choose_file_error)
                    return
                }
                // The !! holds because isAudioRequest returns false for a null request.
                val resources = request!!.resources
                // The page is granted access only if the app itself holds RECORD_AUDIO; otherwise
                // only an error toast is shown.
                if (hasAudioPermission()) {
                    request.grant(resources)
                } else {
                    showErrorResource(R.string.calls_chat_no_audio_permission)
                }
            }

            override fun onShowFileChooser(webView: WebView?, callback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                // A later picker request replaces any callback still pending.
                fileCallback = callback
                // The activity decides whether a picker starts; null params return false.
                return fileChooserParams?.let { chatView.acceptFileChooser(it) } ?: false
            }
        }
    }

    private fun isChatUrl(url: String?): Boolean = url?.contains("embed/chat/view") ?: false

    override fun createUrlSchemeFilter(): UrlFilter {
        return CallsUrlFilter()
    }

    override fun getConfigKey(): String = "calls_chat"

    override fun loadContent() {
        super.loadContent()
        getInteractor().setWebChromeClient(createChromeClient())
        getInteractor().setDownloadListener()
    }

    override fun setFileChooserResult(filesUri: Array<Uri>) {
        fileCallback?.onReceiveValue(filesUri)
        fileCallback = null
    }

    override fun onPageFinished2(url: String) {
        super.onPageFinished2(url)
        if (isChatUrl(url)) {
            // For example, a finished URL ending in embed/chat/view?chat=42 yields "42", which
            // goes to the interactor's loadUrl2. A missing or empty chat parameter stops here.
            val uri: Uri = Uri.parse(url)
            val chatUrl = uri.getQueryParameter("chat")
            if (chatUrl.isNullOrEmpty()) {
                return
            }
            getInteractor().loadUrl2(chatUrl)
        }
    }

    override fun resetFileChooser() {
        // Passing null tells the WebView the file choice was cancelled.
        fileCallback?.onReceiveValue(null)
        fileCallback = null
    }

    protected override fun getInteractor(): CallsWebInteractor = webInteractor
}
