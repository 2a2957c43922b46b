package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import ru.pelraro.search.portalwidget.util.PortalDependencies

/**
 * The portal widget on the home screen. The first placed widget starts the hourly refresh, the
 * last removed one stops all refresh work.
 */
class PortalWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        PortalDependencies.createWidgetUi(context).refreshInformers()
        PortalDependencies.getWidgetUpdater().enqueueOneTimeWork(context)
    }

    override fun onEnabled(context: Context) {
        PortalDependencies.getWidgetUpdater().enqueuePeriodicWork(context)
    }

    override fun onDisabled(context: Context) {
        PortalDependencies.getWidgetUpdater().cancelAllWork(context)
    }
}
