/*
 * Mutes or unmutes notifications from one sender for one account. executeOn uses needMute to
 * choose between creating or updating a LocalNotificationFilter row and deleting the matching
 * rows. Either way it wraps the changed-row count in a CommonResponse. A SQLException is logged
 * and returned inside the response rather than thrown.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import java.sql.SQLException
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ChangeLocalNotificationFilterDbCmd")
class ChangeLocalNotificationFilterDbCmd(context: Context,
                                         params: ChangeLocalNotificationFilterDbCmd.Params) : DatabaseCommand<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    companion object {
        private val log = Log.getLog(ChangeLocalNotificationFilterDbCmd::class.java)
    }

    @Throws(SQLException::class)
    private fun createOrUpdateFilter(dao: Dao<LocalNotificationFilter, Int>): Int {
        // A fresh entity is built on each call, with only the account and sender set.
        val filterToMute = LocalNotificationFilter()
        filterToMute.account = this.params.account
        filterToMute.senderName = this.params.sender
        // Looks up an existing filter for the same account and sender so its generated id can be
        // reused. With that id set, createOrUpdate updates the existing row instead of inserting a
        // duplicate.
        val originalNow = dao.queryBuilder().where().eq("account", this.params.account).and().eq("sender", this.params.sender).queryForFirst()
        if (originalNow != null) {
            filterToMute.setGeneratedId(originalNow.generatedId)
        }
        return dao.createOrUpdate(filterToMute).numLinesChanged
    }

    @Throws(SQLException::class)
    private fun deleteFilter(dao: Dao<LocalNotificationFilter, Int>): Int {
        val deleteBuilder = dao.deleteBuilder()
        // Removes every row that matches this account and sender. If none exist, the result is 0.
        deleteBuilder.where().eq("account", this.params.account).and().eq("sender", this.params.sender)
        return deleteBuilder.delete()
    }

    override fun executeOn(dao: Dao<LocalNotificationFilter, Int>): CommonResponse<LocalNotificationFilter, Int> {
        return try {
            // A true needMute stores or refreshes the filter; false deletes it.
            CommonResponse(when (this.params.needMute) {
                true -> createOrUpdateFilter(dao)
                else -> deleteFilter(dao)
            })
        } catch (sqe: SQLException) {
            // The data class's toString puts account, sender and needMute into the log text.
            log.e("Unable to change notification filter with params " + this.params, sqe)
            CommonResponse(sqe)
        }
    }

    data class Params(val account: String, val sender: String, val needMute: Boolean)
}
