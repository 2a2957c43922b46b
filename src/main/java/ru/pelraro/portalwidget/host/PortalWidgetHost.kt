/*
 * Process-wide singleton through which the host app registers its callbacks and requests widget
 * updates. The callbacks stay null until setCallbacks runs and can change only through it. The
 * mail callback must be non-null there, while widgetCallback may be null.
 */
package ru.pelraro.portalwidget.host

import android.content.Context
import ru.pelraro.search.portalwidget.util.PortalDependencies
import ru.pelraro.search.portalwidget.util.WidgetIntents
import ru.pelraro.search.portalwidget.widget.WidgetManager

/**
 * Связь виджета с приложением: колбэки хоста и управление виджетом.
 */
object PortalWidgetHost {

    var portalWidgetMailCallback: AccountMenuActions? = null
        private set

    var widgetCallback: WidgetCallback? = null
        private set

    fun setCallbacks(portalWidgetMailCallback: AccountMenuActions, widgetCallback: WidgetCallback?) {
        this.portalWidgetMailCallback = portalWidgetMailCallback
        this.widgetCallback = widgetCallback
    }

    fun isWidgetAdded(context: Context): Boolean {
        return WidgetManager(context).hasWidgets()
    }

    /**
     * Builds a new widget UI on each call and asks it to refresh the informers directly, unlike
     * refreshWidget, which goes through WidgetIntents.
     */
    fun updateWidget(context: Context) {
        val ui = PortalDependencies.createWidgetUi(context)
        ui.refreshInformers()
    }

    fun refreshWidget(context: Context) {
        WidgetIntents.updateWidget(context)
    }
}
