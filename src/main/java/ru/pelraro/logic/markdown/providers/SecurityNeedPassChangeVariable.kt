/*
 * Publishes at /security/need_pass_change the needPassChange flag of the account's parsed security
 * info as a boolean. Lookup and the "undefined" fallback live in AccountSecurityVariable.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.EmailServerCommand
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable

class SecurityNeedPassChangeVariable(context: Context, accountManager: AccountManagerWrapper)
    : AccountSecurityVariable(context, PATH, accountManager) {

    /**
     * Reached only when security info parsed, so false is a real answer.
     */
    override fun toVariable(security: EmailServerCommand.SecurityInfo): MarkdownVariable = BooleanVariable(security.needPassChange)

    companion object {
        private val PATH = "/security/need_pass_change"
    }
}
