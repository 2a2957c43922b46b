/*
 * Exposes at /profile/2fa_enabled the raw "account_key_two_factor_enabled" user data of the
 * current account as a string, without converting it to a boolean.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import android.text.TextUtils
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable

class TwoFactorEnabledVariable(
    context: Context,
    private val mAccountManager: AccountManagerWrapper
) : ContextPathVariable(PATH, context) {

    /**
     * TextUtils.isEmpty treats null and "" alike; either of these, or a missing account, makes
     * resolve return "undefined".
     */
    private val variable
        get() = account?.let { mAccountManager.getUserData(it, "account_key_two_factor_enabled") }
            ?.takeUnless { TextUtils.isEmpty(it) }
            ?.let(::StringVariable)

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable ?: StringVariable("undefined")

    companion object {
        private const val PATH = "/profile/2fa_enabled"
    }
}
