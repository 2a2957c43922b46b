/*
 * Base for markdown variables that expose one field of the current account's stored security info.
 * Subclasses supply only toVariable, which turns the parsed SecurityInfo into a value.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.EmailServerCommand
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable

abstract class AccountSecurityVariable(
    context: Context,
    path: String,
    private val accountManager: AccountManagerWrapper
) : ContextPathVariable(path, context) {

    /**
     * Recomputed on every read. It is null when there is no account, when the stored string is
     * null or empty, or when parse returns null, and resolve then falls back to "undefined".
     */
    private val variable
        get(): MarkdownVariable? = account?.let {
            val userData = accountManager.getUserData(it, "account_key_security_info")
            if (userData.isNullOrEmpty()) null
            else EmailServerCommand.SecurityInfo.parse(userData)?.let(::toVariable)
        }

    abstract fun toVariable(security: EmailServerCommand.SecurityInfo): MarkdownVariable

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable ?: StringVariable("undefined")
}
