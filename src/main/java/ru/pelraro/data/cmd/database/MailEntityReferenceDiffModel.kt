package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference

/**
 * Which stored references a merged chunk of a folder's list is compared with: the account's
 * references in the folder whose sort tokens lie from the chunk's first to its last, or all of the
 * folder's references when wholeFolder is set or the merge gives no bounds (its chunk stands for the
 * whole folder).
 */
class MailEntityReferenceDiffModel(
    private val account: String,
    private val folderId: Long,
    private val wholeFolder: Boolean
) {

    fun queryRange(dao: Dao<MailEntityReference, String>, lowerBound: MailEntityReference?,
                   upperBound: MailEntityReference?): List<MailEntityReference> {
        val where = dao.queryBuilder().where()
            .eq("account", SelectArg(account))
            .and()
            .eq("container_type", MailEntityContainerType.FOLDER)
            .and()
            .eq("container_id", SelectArg(folderId.toString()))
        if (!wholeFolder && lowerBound != null && upperBound != null) {
            where.and().between("sort_token", SelectArg(lowerBound.sortToken), SelectArg(upperBound.sortToken))
        }
        return where.query()
    }
}
