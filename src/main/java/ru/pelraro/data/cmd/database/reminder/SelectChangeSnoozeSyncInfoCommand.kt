package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

/**
 * Reads the pending snooze change stored under the given id; the response's item is it and the
 * count 1, or no item and 0 when there is none.
 */
class SelectChangeSnoozeSyncInfoCommand(context: Context, id: Int) :
    DatabaseCommand<Int, ChangeSnoozeSyncInfo, Int>(context, ChangeSnoozeSyncInfo::class.java, id) {

    override fun executeOn(dao: Dao<ChangeSnoozeSyncInfo, Int>): CommandResult.CommonResponse<ChangeSnoozeSyncInfo, Int> {
        val info = dao.queryForId(params)
        return CommandResult.CommonResponse(info, if (info == null) 0 else 1)
    }
}
