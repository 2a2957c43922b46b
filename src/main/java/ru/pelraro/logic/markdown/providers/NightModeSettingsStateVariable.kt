/*
 * Exposes at /ui/nightmode/settings/state the prefName of the current night-mode setting reported
 * by DarkThemeUtils.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.util.DarkThemeUtils

class NightModeSettingsStateVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Publishes the setting's prefName as a string, read afresh on every resolve.
     */
    private val variable
        get() = StringVariable(DarkThemeUtils(context).getCurrentSetting().prefName)

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/ui/nightmode/settings/state"
    }
}
