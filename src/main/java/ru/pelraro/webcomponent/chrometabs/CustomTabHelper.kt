package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

/**
 * Finds the browser that shows a link in a custom tab.
 */
object CustomTabHelper {

    /**
     * The package of a browser that both opens the intent and offers the custom tabs service,
     * the default browser first; null when there is none.
     */
    fun getPreferredPackage(context: Context, intent: Intent): String? {
        val handlers = context.packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
        return CustomTabsClient.getPackageName(context, handlers)
    }

    /**
     * Builds the plain view intent for a link, used to find the browsers that can open it.
     */
    class DefaultIntentFactory private constructor(private val uri: Uri) {

        fun makeIntent(): Intent = Intent(Intent.ACTION_VIEW, uri)

        companion object {
            fun getInstance(uri: Uri): DefaultIntentFactory = DefaultIntentFactory(uri)
        }
    }
}
