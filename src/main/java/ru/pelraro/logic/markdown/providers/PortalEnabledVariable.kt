/*
 * Exposes at /ui/portal_enabled the isPortalEnabled answer of the SessionCallbacks obtained from
 * the Locator.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.utils.Locator

class PortalEnabledVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Both the lookup and the check run on each resolve.
     */
    private val variable
        get() = BooleanVariable(Locator.from(context).locate(SessionCallbacks::class.java).isPortalEnabled())

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private val PATH = "/ui/portal_enabled"
    }
}
