/*
 * Exposes at /app_widget_added a boolean that says whether the portal widget has been added, as
 * reported by PortalWidgetHost.isWidgetAdded.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.portalwidget.host.PortalWidgetHost

class AppWidgetAddedVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * A getter, so the widget state is queried afresh on each resolve.
     */
    private val variable
        get() = BooleanVariable(PortalWidgetHost.isWidgetAdded(context))

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/app_widget_added"
    }
}
