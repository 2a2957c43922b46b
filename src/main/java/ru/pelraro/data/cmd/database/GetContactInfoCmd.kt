/*
 * Looks up one contact in ContactsProvider, by server id or by email, on the executor named "IPC".
 * It returns the first match or null.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider

class GetContactInfoCmd(
        private val context: Context,
        params: ContactQuery
) : Command<GetContactInfoCmd.ContactQuery, Contact?>(params) {
    /**
     * colName is the column name that onExecute passes to queryForEq.
     */
    enum class QueryColumn(val colName: String) {
        SERVER_ID("server_id"),
        EMAIL("email")
    }

    class ContactQuery(val queryString: String, val queryColumn: QueryColumn)

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor =
            selector.getExecutor("IPC")

    override fun onExecute(executorProvider: ExecutorProvider): Contact? {
        /**
         * An empty query string returns null without opening the DAO.
         */
        if (params.queryString.isEmpty()) return null
        val dao = ContactsProvider.getDao(context, Contact::class.java)
        /**
         * When several rows match, only the first one returned is used; no match gives null.
         */
        return dao.queryForEq(params.queryColumn.colName, params.queryString).firstOrNull()
    }
}
