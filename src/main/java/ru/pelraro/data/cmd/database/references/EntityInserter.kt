package ru.pelraro.data.cmd.database.references

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.DaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailItem2
import java.sql.SQLException

/**
 * Stores the entities a folder's list answer gave (letters, threads, meta threads), each in its
 * own table, adding a new row or updating the stored one. The result is the number of rows
 * written.
 */
class EntityInserter(daoProvider: DaoProvider) : ReferenceBaseDbCmd(daoProvider) {

    private val provider = daoProvider

    @Throws(SQLException::class)
    fun insert(entities: List<MailItem2<*>>): Int = entities.sumOf { entity ->
        @Suppress("UNCHECKED_CAST")
        val dao = provider.getDao<Any, Any>(entity.javaClass as Class<Any>) as Dao<Any, Any>
        if (entity is MailMessage && entity.generatedId == null) {
            // A letter of the answer is the stored row of its id: that row is updated, not added again.
            entity.generatedId = getMessageDao().queryBuilder().where().eq(MailMessage.COL_NAME_ID, SelectArg(entity.id))
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(entity.accountName)).queryForFirst()?.generatedId
        }
        if (entity is MetaThread && entity.generatedId == null) {
            // A meta thread is the stored row of its folder: that row is updated, not added again.
            entity.generatedId = getMetaThreadDao().queryBuilder().where().eq(MetaThread.COL_NAME_ACCOUNT, SelectArg(entity.account))
                    .and().eq(MetaThread.COL_NAME_FOLDER_ID, SelectArg(entity.folderId)).queryForFirst()?.generatedId
        }
        dao.createOrUpdate(entity).numLinesChanged
    }
}
