/*
 * Exposes at /contact_export_is_enabled whether contacts export is switched on, read from the
 * contactsExportConfig of the located ConfigurationRepository's configuration.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.utils.Locator

class ContactExportEnabledVariable(context: Context): ContextPathVariable(PATH, context) {

    /**
     * Re-reads the configuration on every resolve, so a changed configuration shows up at the next
     * lookup.
     */
    private val variable
        get() = BooleanVariable(
            Locator.locate(context, ConfigurationRepository::class.java)
                .getConfiguration()
                .contactsExportConfig
                .isEnabled()
        )

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/contact_export_is_enabled"
    }
}
