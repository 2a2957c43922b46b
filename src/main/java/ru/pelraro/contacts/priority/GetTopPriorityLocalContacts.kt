/*
 * Runs one DAO query on the "IPC" executor. It builds the query from orderBy, limit and an account
 * equality filter, then runs it. Params checks both values at construction, so the query never
 * gets a non-positive limit or a blank account. A missing DAO and an SQLException both end in an
 * empty list, so callers never get null.
 */
package ru.pelraro.contacts.priority

import android.content.Context
import java.sql.SQLException
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

// get contacts from local db for queried account only
// return contacts sorted by priority desc and truncated to max contacts count in params
@LogConfig(logLevel = Level.D, logTag = "GetTopPriorityLocalContacts")
internal class GetTopPriorityLocalContacts(private val context: Context,
                                           params: Params) : Command<GetTopPriorityLocalContacts.Params, List<Contact>>(params) {

    @Suppress("SpellCheckingInspection")
    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor = selector.getExecutor("IPC")

    override fun onExecute(selector: ExecutorProvider): List<Contact> {
        fun getContacts(): List<Contact> {
            // A null DAO skips the block, and the elvis below yields an empty list.
            return ContactsProvider.getDao(context, Contact::class.java)?.run {
                // This return leaves getContacts from inside the inline run lambda, so the elvis
                // fallback applies only when getDao returns null.
                return try {
                    val queryBuilder = queryBuilder()
                    // The false argument means descending, so the highest priority comes first.
                    queryBuilder.orderBy("priority", false)
                    // Limit and ordering go into the same single query with the where clause; the
                    // order in which the builder calls are made does not change the SQL.
                    queryBuilder.limit(params.getMaxContactsCount())
                    queryBuilder.where().eq("account", params.getAccount()).query()
                } catch (e: SQLException) {
                    log.e("error retrieving contacts", e)
                    ArrayList()
                }
            } ?: ArrayList()
        }

        return getContacts()
    }

    /**
     * Validated on construction: Params(0, "x") or Params(5, " ") throws IllegalArgumentException,
     * while Params(5, "x") is accepted.
     */
    class Params(private val maxContactsCount: Long,
                 private val account: String) {

        init {
            require(maxContactsCount > 0) { "Max contacts count must be greater than zero!" }
            require(account.isNotBlank()) { "Account must not be empty!" }
        }

        fun getAccount() = account

        fun getMaxContactsCount() = maxContactsCount

        override fun toString(): String {
            return "Params(maxContactsCount=$maxContactsCount, account=$account)"
        }

        /**
         * Mixes both fields, matching equals below, so equal Params hash alike.
         */
        override fun hashCode(): Int {
            var result = maxContactsCount.hashCode()
            result = 31 * result + account.hashCode()
            return result
        }

        /**
         * Two Params are equal only when both the limit and the account match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false

            if (maxContactsCount != other.maxContactsCount) return false
            if (account != other.account) return false

            return true
        }
    }

    companion object {
        private val log = Log.getLog(GetTopPriorityLocalContacts::class.java)
    }
}
