/*
 * Marks stored new-mail push records of one message and login as having had a smart reply
 * selected, and returns the number of rows the update changed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse

import java.sql.SQLException

import ru.pelraro.util.push.NewMailPush

class MarkPushHasSelectedSmartReply(context: Context, params: Params) : DatabaseCommand<MarkPushHasSelectedSmartReply.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {
    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<NewMailPush, Int>): CommonResponse<NewMailPush, Int> = CommonResponse(dao
            .updateBuilder().apply {
                where().eq("message_id", params.msgId).and().eq("profile_id", params.login)
                // Only rows matching both message_id and profile_id are set. If none match, the
                // count is 0 and nothing changes.
                updateColumnValue("reply_selected", true)
            }.update()
    )

    data class Params(val login: Any, val msgId: String)
}
