/*
 * Loads every backup row on the DATABASE executor through the ORMLite DAO of the content database
 * helper. The result pairs a success flag with the rows.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider

/**
 * Reads the contacts saved by the last backup; a database error gives an unsuccessful result.
 */
internal class GetContactsFromDbCommand(private val context: Context) :
    Command<Void, GetContactsFromDbCommand.Result>(null) {

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor = selector.getExecutor("DATABASE")

    override fun onExecute(selector: ExecutorProvider): Result {
        return try {
            val dao: Dao<ContactDbDto, Long> =
                OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(ContactDbDto::class.java)
            // An empty table gives success with an empty list, which is not the same as a failure.
            Result(true, dao.queryForAll())
        } catch (e: SQLException) {
            // Only an SQLException is turned into a failure. On failure data is null, so callers
            // check isSuccess before they read it.
            Result(false, null)
        }
    }

    data class Result(val isSuccess: Boolean, val data: List<ContactDbDto>?)
}
