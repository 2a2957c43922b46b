package ru.pelraro.logic.cmd

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.PushDbCommandBase
import ru.pelraro.util.push.NewMailPush

/**
 * All pushes stored for the profile: the ones its notification may still show.
 */
class PushDbQuery : PushDbCommandBase.Query {

    override fun select(dao: Dao<NewMailPush, Int>, profile: String): List<NewMailPush> =
        dao.queryBuilder().where().eq(NewMailPush.COL_NAME_PROFILE_ID, SelectArg(profile)).query()
}
