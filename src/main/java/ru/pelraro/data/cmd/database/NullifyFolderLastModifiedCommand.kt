package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailBoxFolder
import java.sql.SQLException

/**
 * Sets every stored folder's messages last-modified mark back to 0, so the next load of each
 * folder takes its whole list from the server (the reference table is filled anew). The result's
 * count is the number of updated folders.
 */
class NullifyFolderLastModifiedCommand(context: Context) :
    DatabaseCommand<Void?, MailBoxFolder, Int>(context, MailBoxFolder::class.java, null) {

    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<MailBoxFolder, Int>): CommandResult.CommonResponse<MailBoxFolder, Int> {
        val updated = dao.updateBuilder()
            .updateColumnValue(MailBoxFolder.COL_NAME_MESSAGES_LAST_MODIFIED, 0L)
            .update()
        return CommandResult.CommonResponse(updated)
    }
}
