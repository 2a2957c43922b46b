/*
 * Handles failures to open a link by logging the error and then choosing a user-facing message by
 * open mode. In custom tab mode, only an ActivityNotFoundException produces a message, and that
 * message names the link's scheme; other errors are only logged. In browser mode, any error shows
 * a generic no-browser message. Messages go through an Activity executor when the context is an
 * Activity, and otherwise through a context-based request.
 */
package ru.pelraro.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.logic.navigation.executor.ContextNavigationRequest
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabErrorHandler
import ru.pelraro.webcomponent.chrometabs.OpenMode

@LogConfig(logTag = "CustomTabErrorProcessorImpl")
class CustomTabErrorProcessor : CustomTabErrorHandler {

    private fun showMessage(context: Context, message: String) {
        if (context is Activity) {
            ActivityExecutor(context).show(message)
        } else {
            ContextNavigationRequest(context).show(message)
        }
    }

    private fun showNoAppForScheme(uri: Uri, context: Context) {
        // A URI without a scheme shows nothing, because there is no scheme to put in the message.
        uri.scheme?.let { scheme ->
            val message = String.format(context.getString(R.string.no_app_to_open_link), scheme)
            showMessage(context, message)
        }
    }

    override fun handleOpenError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) {
        log.e("Custom tab open error: uri=$uri openMode=$openMode", error)
        when (openMode) {
            OpenMode.CUSTOM_TAB -> {
                when (error) {
                    is ActivityNotFoundException -> showNoAppForScheme(uri, context)
                }
            }

            OpenMode.BROWSER -> {
                showMessage(context, context.getString(R.string.no_browser_to_open_link))
            }
        }
    }

    companion object {
        private val log = Log.getLog(CustomTabErrorProcessor::class.java)
    }
}
