package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.entities.Alias

/**
 * Replaces the stored aliases of the login with the given ones; the count is the aliases written.
 */
class UpdateAliasesInDb(context: Context, params: Params) :
    DatabaseCommand<UpdateAliasesInDb.Params, Alias, Long>(context, Alias::class.java, params) {

    override fun executeOn(dao: Dao<Alias, Long>): CommandResult.CommonResponse<Alias, Long> {
        return dao.callBatchTasks {
            val delete = dao.deleteBuilder()
            delete.where().eq(Alias.COL_NAME_ACCOUNT, SelectArg(params.login))
            delete.delete()
            params.aliases.forEach { dao.create(it) }
            CommandResult.CommonResponse<Alias, Long>(params.aliases.size)
        }
    }

    data class Params(val login: String, val aliases: List<Alias>)
}
