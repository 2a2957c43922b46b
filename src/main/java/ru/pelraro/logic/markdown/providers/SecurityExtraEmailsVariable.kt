/*
 * Publishes at /security/extra_emails the extraEmailsCount of the account's parsed security info
 * as an integer. The base class handles loading and the "undefined" fallback.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.EmailServerCommand
import ru.pelraro.logic.markdown.variable.IntVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable

class SecurityExtraEmailsVariable(context: Context, accountManager: AccountManagerWrapper)
    : AccountSecurityVariable(context, PATH, accountManager) {

    /**
     * Reached only after the security info was found and parsed.
     */
    override fun toVariable(security: EmailServerCommand.SecurityInfo): MarkdownVariable = IntVariable(security.extraEmailsCount)

    companion object {
        private val PATH = "/security/extra_emails"
    }
}
