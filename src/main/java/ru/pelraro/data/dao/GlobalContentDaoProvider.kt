/*
 * Looks up an ORMLite DAO for an entity class through the shared database helper and casts it
 * without checking ID. An SQLException is printed and turns into a null result.
 */
package ru.pelraro.data.dao

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.attach.AttachActionsAdapter
import java.sql.SQLException

object GlobalContentDaoProvider {
    @JvmStatic
    fun <T, ID> getDao(context: Context, entityClass: Class<T>): Dao<T, ID>? {
        var dao: Dao<T, ID>? = null
        try {
            var dbHelper = OrmContentProvider.getDataBaseHelper(context, AttachActionsAdapter.getDefault())
            dao = dbHelper.getDao(entityClass) as Dao<T, ID>
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return dao
    }
}
