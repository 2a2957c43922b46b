/*
 * Chat screen of the calls web view: it builds the chat presenter and interactor, keeps a fixed
 * title and shows errors as long toasts. It also carries out file picking for the page. The
 * presenter's chrome client calls acceptFileChooser, which starts a picker with
 * GET_ATTACH_FROM_FILE_BROWSER. onRequestResult then hands the picked URIs, or a reset, back to
 * the presenter, which holds the pending WebView callback.
 */
package ru.pelraro.ui.calls

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.widget.Toast

import com.my.mail.R

import ru.pelraro.calls.chat.ChatListener
import ru.pelraro.ui.RequestCode

class CallsChatActivity : CallsBaseWebViewActivity<CallsView, CallsWebInteractor>(), CallsView.CallsViewListener {

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onRequestResult(requestCode, resultCode, data)
        if (requestCode === RequestCode.GET_ATTACH_FROM_FILE_BROWSER) {
            // Cancelled or data-less results answer the pending callback with a reset.
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                presenter.resetFileChooser()
            } else {
                // parseResult returns null when the result holds no files. Then the pending
                // file callback is reset.
                val result: Array<Uri>? = FileChooserParams.parseResult(resultCode, data)
                if (result != null) presenter.setFileChooserResult(result) else presenter.resetFileChooser()
            }
        }
    }

    override fun createPresenter(context: Context, interactor: CallsWebInteractor, login: String): CallsView {
        val urlExtra = urlExtra
        return CallsChatPresenterImpl(context, interactor, this, login, urlExtra)
    }

    override fun createInteractor(webView: WebView): CallsWebInteractor  {
        val intent = intent
        // The listener comes from the launching intent and may be null, in which case no chat id
        // is forwarded.
        return CallsChatInteractorImpl(webView, extractChatListener(intent))
    }

    override fun setTitle2(title: String) {
        // The page-supplied title is ignored in favour of a fixed string resource.
        super.setTitle2(getString(R.string.calls_chat_title))
    }

    /**
     * Returns false when no picker intent can be built or no activity handles it, and shows a
     * toast in both cases.
     */
    override fun acceptFileChooser(fileChooserParams: FileChooserParams): Boolean {
        val intent = createFileChooserIntent(fileChooserParams)
        if (intent == null) {
            val errorText: String = resources.getString(R.string.calls_chat_choose_file_error)
            showError(errorText)
            return false
        }
        try {
            startActivityWithCode(intent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER)
        } catch (ex: ActivityNotFoundException) {
            val errorText: String = resources.getString(R.string.calls_chat_choose_file_error)
            showError(errorText)
            ex.printStackTrace()
            return false
        }
        return true
    }

    override fun showError(errorText: String) {
        Toast.makeText(this, errorText, Toast.LENGTH_LONG).show()
    }

    private fun createFileChooserIntent(params: FileChooserParams): Intent? {
        val intent = params.createIntent()
        intent?.run {
            val mimeTypes: Array<String>? = params.acceptTypes
            when {
                mimeTypes == null -> Unit
                mimeTypes.isEmpty() || mimeTypes.all { it.isEmpty() } -> {
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("*/*"))
                }
                else -> {
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                }
            }
        }

        return intent
    }

    /**
     * Returns null when the extras hold no such binder or hold another Binder type.
     */
    private fun extractChatListener(intent: Intent): ChatListener? =
        (intent.extras?.getBinder("extra_listener") as? ChatListenerBinder)?.listener

    /**
     * Carries a listener object inside Intent extras as a Binder.
     */
    class ChatListenerBinder : Binder() {
        var listener: ChatListener? = null
    }
}
