/*
 * Moves stored new-mail pushes to another folder. A single SQL update sets folder_id to
 * params.folderTo on rows that match both the message id and the profile id. The response carries
 * the count of updated rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.util.push.MovePush
import ru.pelraro.util.push.NewMailPush

class ChangeFolderInPushCommand(context: Context, params: MovePush) :
        DatabaseCommand<MovePush, NewMailPush, Int>(context, NewMailPush::class.java, params) {
    override fun executeOn(dao: Dao<NewMailPush, Int>): CommonResponse<NewMailPush, Int> {
        val updateBuilder = dao.updateBuilder()
        // Both conditions are joined with AND, so a message id that also appears under other
        // profiles is changed only for this profile.
        updateBuilder.where().eq("message_id", params.msgId).and()
                .eq("profile_id", params.profileId)
        updateBuilder.updateColumnValue("folder_id", params.folderTo)
        return CommonResponse(updateBuilder.update())
    }
}
