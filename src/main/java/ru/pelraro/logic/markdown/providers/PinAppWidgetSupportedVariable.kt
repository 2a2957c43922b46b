/*
 * Exposes at /pin_app_widget_supported whether AppWidgetManager reports that pinning app widgets
 * is supported.
 */
package ru.pelraro.logic.markdown.providers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable

class PinAppWidgetSupportedVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * The SDK check comes first, so isRequestPinAppWidgetSupported, added in API 26 (O), is never
     * called on older devices; there the value is false.
     */
    private val variable
        get() = BooleanVariable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported)

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/pin_app_widget_supported"
    }
}
