package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.util.push.NewMailPush
import java.sql.SQLException

/**
 * Records one more smart reply request for the pushes of these letters: their request counter
 * goes up by one and their last request time becomes the given time. The response carries the
 * updated row count.
 */
class UpdateNewMailPushCounterAndTimeCommand(context: Context, params: Params) :
        DatabaseCommand<UpdateNewMailPushCounterAndTimeCommand.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<NewMailPush, Int>): CommonResponse<NewMailPush, Int> {
        val builder = dao.updateBuilder()
        builder.where().eq(NewMailPush.COL_NAME_PROFILE_ID, SelectArg(params.login)).and()
                .`in`(NewMailPush.COL_NAME_MESSAGE_ID, params.messageIds.map { SelectArg(it) })
        builder.updateColumnExpression(NewMailPush.COL_NAME_REQUEST_EXECUTED_COUNTER,
                builder.escapeColumnName(NewMailPush.COL_NAME_REQUEST_EXECUTED_COUNTER) + " + 1")
        builder.updateColumnValue(NewMailPush.COL_NAME_LAST_REQUEST_TIME, SelectArg(params.requestTime))
        return CommonResponse(builder.update())
    }

    data class Params(val login: String, val messageIds: Iterable<String>, val requestTime: Long)
}
