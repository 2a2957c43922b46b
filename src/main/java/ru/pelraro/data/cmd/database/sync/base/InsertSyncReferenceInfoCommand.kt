/*
 * Inserts a copy of the given entity and returns that copy with the row count that create
 * reported.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand

class InsertSyncReferenceInfoCommand<D : Copyable <D>>(context: Context, params: D, clazz: Class<D>) : DatabaseCommand<D, D,
        Int>(context, clazz, params) {
    override fun executeOn(dao: Dao<D, Int>): CommandResult.CommonResponse<D, Int> {
        // create receives the copy, so the caller's params object is not itself passed to the DAO.
        val copy = params.copy()
        val successAmount = dao.create(copy)
        return CommandResult.CommonResponse(copy, successAmount)
    }
}
