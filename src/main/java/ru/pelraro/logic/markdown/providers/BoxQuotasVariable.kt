/*
 * Exposes at /profile/box_quotas how full the current login's mailbox is, as an integer percentage
 * of the general box quota read from MailboxQuotaStorage.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.IntVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.quota.storage.MailboxQuotaStorage

class BoxQuotasVariable(context: Context) : ContextPathVariable(PATH, context) {

    private val variable
        get() = CommonDataManager.from(context).currentLogin
            ?.let {
                val storage = MailboxQuotaStorage(context, it)
                // The percentage uses integer division, so 999 used of 1000 total gives 99. A
                // missing login, or either value being -1, yields 0.
                val total = storage.getBoxGeneralQuota()
                val used = storage.getMailboxSize()
                // -1 means the quota value is unknown
                IntVariable(if (total != -1 && used != -1) used * 100 / total else 0)
            }

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable ?: IntVariable(0)

    companion object {
        private val PATH = "/profile/box_quotas"
    }
}
