/*
 * Counts how many entities of a folder remain for paging after a given offset, reusing the
 * reference-based entity loader rather than a dedicated count query. executeOn shares this
 * command's daoProvider with a LoadEntitiesFromReferencesDbCmd and loads the folder's entity list
 * with the same readable-only and attachment filters. It then returns the remainder as an Int. SQL
 * errors are logged with the parameters and returned inside the response rather than thrown.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.references.LoadEntitiesFromReferencesDbCmd
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.sql.SQLException

@LogConfig(logLevel = Level.D, logTag = "LoadEntitiesCountInFolderCommand")
internal class LoadEntitiesCountInFolderCommand(
        context: Context, params: LoadEntitiesCountInFolderCommand.Params
) : DatabaseCommand<LoadEntitiesCountInFolderCommand.Params, MailEntityReference, Int>(
        context, MailEntityReference::class.java, params) {
    companion object {
        private val log = Log.getLog(LoadEntitiesCountInFolderCommand::class.java)
    }

    override fun executeOn(dao: Dao<MailEntityReference, Int>): CommandResult.CommonResponse<MailEntityReference, Int> {
        return try {
            val daoProvider = this.daoProvider
            val offsetLoader = LoadEntitiesFromReferencesDbCmd(daoProvider, context)
            // Number of entities left after skipping the offset
            val maxOffsetRest = Math.max(offsetLoader.getEntitiesInFolderFromReferences(params.account, params.folderId,
                    0, params.limit.toLong(), params.readableOnly, params.withAttachments).size - params.offset, 0)

            // Example: with limit 50 the loader returns 30 entities, so offset 20 gives 10, and
            // offset 40 gives -10, which is clamped to 0.
            CommandResult.CommonResponse(maxOffsetRest)
        } catch (e: SQLException) {
            log.e("Unable to load entities count in folder with params $params", e)
            CommandResult.CommonResponse(e)
        }
    }

    data class Params(val account: String,
                      val folderId: Long,
                      val readableOnly: Boolean,
                      val offset: Int,
                      val limit: Int,
                      val withAttachments: Boolean)
}
