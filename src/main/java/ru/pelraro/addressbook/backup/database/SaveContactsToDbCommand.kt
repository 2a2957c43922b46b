/*
 * Runs on the DATABASE executor. The table is cleared and the given rows are inserted inside one
 * transaction, so a failure part of the way through rolls back the clear as well and leaves the
 * previous backup in place.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider

/**
 * Replaces the saved backup contacts with the given ones, in one transaction. The result tells
 * whether they were saved.
 */
internal class SaveContactsToDbCommand(private val context: Context, contacts: List<ContactDbDto>) :
    Command<List<ContactDbDto>, Boolean>(contacts) {

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor = selector.getExecutor("DATABASE")

    override fun onExecute(selector: ExecutorProvider): Boolean {
        return try {
            val helper = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
            val dao: Dao<ContactDbDto, Long> = helper.getDao(ContactDbDto::class.java)
            TransactionManager.callInTransaction(helper.connectionSource) {
                TableUtils.clearTable(helper.connectionSource, ContactDbDto::class.java)
                // The book id is the primary key, so two rows with the same bookId make create
                // fail. The whole transaction is then rolled back and the result is false.
                params.forEach { dao.create(it) }
            }
            // Reached only after the transaction has committed.
            true
        } catch (e: SQLException) {
            false
        }
    }
}
