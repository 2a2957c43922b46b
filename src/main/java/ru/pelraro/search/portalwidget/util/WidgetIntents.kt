/*
 * Builds the broadcasts behind the widget's taps and handles them when they come back. Each tap
 * PendingIntent targets PortalWidgetActionsReceiver with one shared action. It carries a URL and
 * an integer code that also serves as the PendingIntent request code. handleIntent enqueues
 * one-time work on the update scheduler, tells the host callback which section was opened and
 * starts a view activity for the URL. updateWidget asks the launcher to pin the widget when none
 * is placed.
 */
package ru.pelraro.search.portalwidget.util

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider

object WidgetIntents {

    fun createUrlIntent(context: Context, url: String, isForBlueButton: Boolean): PendingIntent {
        val action = if (isForBlueButton) 183 else 184
        return buildBroadcast(context, url, action)
    }

    fun createSearchIntent(context: Context): PendingIntent {
        val url = "https://search.example/widget"
        return buildBroadcast(context, url, 185)
    }

    fun createWeatherIntent(context: Context, url: String): PendingIntent {
        return buildBroadcast(context, url, 182)
    }

    /**
     * FLAG_UPDATE_CURRENT replaces extras, so intents sharing a code share one PendingIntent. Two
     * createUrlIntent calls with the same isForBlueButton both carry the URL given last.
     */
    private fun buildBroadcast(context: Context, targetUrl: String, action: Int): PendingIntent {
        val intent = Intent(context, PortalWidgetActionsReceiver::class.java).apply {
            putExtra("ru.pelraro.portal.extra_url_from_widget", targetUrl)
            putExtra("ru.pelraro.portal.extra_request_code", action)
            this.action = "ru.pelraro.portal.ACTION_OPEN_URL_FROM_WIDGET"
        }
        return PendingIntent.getBroadcast(context, action, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun handleIntent(context: Context, intent: Intent): Boolean {
        // Returning false lets the caller handle other intents.
        if (intent.action != "ru.pelraro.portal.ACTION_OPEN_URL_FROM_WIDGET") return false
        
        PortalDependencies.getLazyWidgetUpdater().enqueueOneTimeWork(context)
        
        if (intent.hasExtra("ru.pelraro.portal.extra_request_code")) {
            // Codes outside 182 to 185 match no branch in handleAction and are ignored.
            val action = intent.getIntExtra("ru.pelraro.portal.extra_request_code", 0)
            handleAction(action)
        }
        
        val url = intent.getStringExtra("ru.pelraro.portal.extra_url_from_widget")
        if (url != null) {
            Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK is needed to start an activity from a context that is not an activity,
                // such as a receiver's.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse(url)
            }.also(context::startActivity)
        }
        
        return true
    }

    private fun handleAction(action: Int) {
        when (action) {
            183,
            184 -> {
                // Both URL codes open currencies; with no callback registered, nothing is
                // notified.
                PortalWidgetHost.widgetCallback?.onOpenCurrencies()
            }
            182 -> {
                PortalWidgetHost.widgetCallback?.onOpenWeather()
            }
            185 -> {
                PortalWidgetHost.widgetCallback?.onOpenSearch()
            }
        }
    }

    fun updateWidget(context: Context) {
        val widgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, PortalWidgetProvider::class.java)
        val widgetsAreInitialized = widgetManager.getAppWidgetIds(componentName).isNotEmpty()
        // Returns at once if any widget is already placed, so pinning is only requested when there
        // are none.
        if (widgetsAreInitialized) return

        var successCallback: PendingIntent? = null
        if (widgetManager.isRequestPinAppWidgetSupported) {
            val successIntent = Intent(context, PortalWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            }
            // On success the provider gets ACTION_APPWIDGET_UPDATE, and code 189 keeps this
            // PendingIntent apart from the tap codes.
            successCallback = PendingIntent.getBroadcast(
                context, 
                189, 
                successIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // Where pinning is unsupported, nothing happens.
        successCallback?.let { 
            widgetManager.requestPinAppWidget(componentName, null, it)
        }
    }
}
