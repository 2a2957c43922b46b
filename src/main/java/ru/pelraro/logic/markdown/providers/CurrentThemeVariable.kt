/*
 * Exposes at /ui/themes/current the theme value that the located DesignProvider's theme manager
 * resolves for the current account's name.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.design.DesignProvider
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.utils.Locator

class CurrentThemeVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * With no account the value is the string "default", and DesignProvider is never located.
     */
    private val variable
        get() = account?.let {
            val manager = Locator.locate(context, DesignProvider::class.java).themeManager
            StringVariable(manager.resolveThemeValue(it.name))
        } ?: StringVariable("default")

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/ui/themes/current"
    }
}
