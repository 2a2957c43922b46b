/*
 * Loads the mail entities of one account folder through the reference tables and returns them in a
 * command response, which holds either the entities or the SQL error.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse

import java.sql.SQLException

import ru.pelraro.data.cmd.database.references.LoadEntitiesFromReferencesDbCmd
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoadEntitiesInFolderFromReferencesCommand", logLevel = Level.D)
class LoadEntitiesInFolderFromReferencesCommand(context: Context, params: Params) : DatabaseCommand<LoadEntitiesInFolderFromReferencesCommand.Params, MailEntityReference, Int>(context, MailEntityReference::class.java, params) {

    @Throws(SQLException::class)
    override fun executeOn(referenceDao: Dao<MailEntityReference, Int>): CommonResponse<MailEntityReference, Int> {
        return try {
            // The reference DAO passed in is not used here. Loading is handed to
            // LoadEntitiesFromReferencesDbCmd, built from this command's DAO provider and context,
            // with 0 and the limit widened to Long passed next to the folder filters.
            val entities = LoadEntitiesFromReferencesDbCmd(daoProvider, context).getEntitiesInFolderFromReferences(params.account, params.folderId,
                    0, params.limit.toLong(), params.readableOnly, params.withAttachments)
            CommonResponse(entities)
        } catch (ex: SQLException) {
            // An SQLException is logged together with the params and returned inside the response
            // rather than thrown, so callers must check the response for an error.
            log.e("Unable to load entities in folder with params $params", ex)
            CommonResponse(ex)
        }
    }

    data class Params(val account: String, val folderId: Long, val readableOnly: Boolean, val limit: Int, val withAttachments: Boolean)

    companion object {
        private val log = Log.getLog(LoadEntitiesInFolderFromReferencesCommand::class.java)
    }
}
