package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.util.push.NewMailPush

/**
 * Reads the stored pushes of the params' profile that the query selects; they are the result's
 * list.
 */
class GetPushDbCommandInProfile(context: Context, params: Params, private val query: PushDbCommandBase.Query) :
    PushDbCommandBase(context, params) {

    override fun executeOn(dao: Dao<NewMailPush, Int>): CommandResult.CommonResponse<NewMailPush, Int> =
        CommandResult.CommonResponse(query.select(dao, params.profile))
}
