/*
 * Holds one instance of each app-wide variable, built with the context. parse tries them in list
 * order, and the first whose path regex matches the whole name resolves it from the matcher.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import java.util.regex.Pattern

/**
 * The app-wide variables: a name resolves through the first variable whose path (a regex) matches
 * the whole name; null when none does.
 */
class DefaultVariableParser(context: Context) : VariableParser {

    /**
     * When two paths could match the same name, the one earlier in this list wins.
     */
    private val variables: List<PathVariable> = listOf(
        PinAppWidgetSupportedVariable(context),
        PackageInstalledVariable(context),
        StorageFreeMbVariable(context),
        StorageFreePercentVariable(context),
        StorageTotalMbVariable(context),
        ContactExportEnabledVariable(context),
        NightModeEnabledVariable(context),
        NightModeEnabledByUserVariable(context),
        NightModeEnabledFromDesignVariable(context),
        NightModeSettingsStateVariable(context),
        PermissionProvider(context),
        BadKarmaSenderEmailVariable(context)
    )

    override fun parse(name: String?): MarkdownVariable? {
        if (name == null) {
            return null
        }
        for (variable in variables) {
            val matcher = Pattern.compile(variable.path).matcher(name)
            if (matcher.matches()) {
                return variable.resolve(matcher)
            }
        }
        return null
    }
}
