package ru.pelraro.search.portalwidget.widget

import android.content.Context
import android.widget.RemoteViews
import ru.pelraro.portalwidget.host.R

/**
 * Scrolls the widget's accounts list on by one page of [PAGE_SIZE] accounts.
 */
class AccountsSwitcher(
    private val context: Context,
    private val widgetManager: WidgetManager
) {

    fun showNext() {
        val views = RemoteViews(context.packageName, R.layout.portal_widget)
        views.setRelativeScrollPosition(R.id.accounts_list, PAGE_SIZE)
        widgetManager.partiallyUpdateWidgets(views)
    }

    companion object {
        private const val PAGE_SIZE = 4
    }
}
