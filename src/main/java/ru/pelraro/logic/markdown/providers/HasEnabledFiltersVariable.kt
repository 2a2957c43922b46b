/*
 * Exposes at /profile/has_enabled_filters the "account_has_filters" user data of the current
 * account, parsed into a boolean.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable

class HasEnabledFiltersVariable(
        context: Context,
        private val accountManager: AccountManagerWrapper
) : ContextPathVariable(PATH, context) {

    /**
     * String.toBoolean is true only for "true" in any letter case, so "1" or "yes" become false. A
     * missing account, or null or empty data, yields "undefined".
     */
    private val variable
        get() = account?.let { accountManager.getUserData(it, "account_has_filters") }
            ?.takeUnless { it.isEmpty() }
            ?.toBoolean()
            ?.let(::BooleanVariable)

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable ?: StringVariable("undefined")

    companion object {
        private val PATH = "/profile/has_enabled_filters"
    }
}
