/*
 * Loads every LocalNotificationFilter row across all accounts and senders with no where clause.
 * The params are null and are not read.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.data.entities.LocalNotificationFilter

class GetAllSenderFiltersDbCmd(context: Context) : DatabaseCommand<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, null) {
    override fun executeOn(dao: Dao<LocalNotificationFilter, Int>): CommonResponse<LocalNotificationFilter, Int> {
        // An empty table gives an empty list.
        return CommonResponse(dao.queryBuilder().query())
    }
}
