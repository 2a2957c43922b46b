package ru.pelraro.data.cmd.database.folders

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Marks the stored folders of an account as synced with the server or not (after a move of all
 * their letters, say). The count is the number of folders written.
 */
class UpdateFolderSyncStatusDbCmd(context: Context, params: Params) :
    DatabaseCommand<UpdateFolderSyncStatusDbCmd.Params, MailBoxFolder, Long>(context, MailBoxFolder::class.java, params) {

    override fun executeOn(dao: Dao<MailBoxFolder, Long>): CommandResult.CommonResponse<MailBoxFolder, Long> {
        val builder = dao.updateBuilder()
        builder.where().eq(MailBoxFolder.COL_NAME_ACCOUNT, SelectArg(params.login))
            .and().`in`(MailBoxFolder.COL_NAME_ID, params.folderIds.map { SelectArg(it) })
        builder.updateColumnValue(MailBoxFolder.COL_NAME_SYNCED, SelectArg(params.synced))
        return CommandResult.CommonResponse(builder.update())
    }

    class Params(val login: String, val folderIds: List<Long>, val synced: Boolean)
}
