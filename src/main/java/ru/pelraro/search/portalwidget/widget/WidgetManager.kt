package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import ru.pelraro.portalwidget.host.R

/**
 * Pushes views to every placed widget of [PortalWidgetProvider].
 */
class WidgetManager(private val context: Context) {

    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    private fun widgetIds(): IntArray =
        appWidgetManager.getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))

    fun hasWidgets(): Boolean = widgetIds().isNotEmpty()

    fun partiallyUpdateWidgets(remoteViews: RemoteViews) {
        appWidgetManager.partiallyUpdateAppWidget(widgetIds(), remoteViews)
    }

    /**
     * Makes the accounts list ask its remote views factory for the rows again.
     */
    fun notifyDataChanged() {
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds(), R.id.accounts_list)
    }
}
