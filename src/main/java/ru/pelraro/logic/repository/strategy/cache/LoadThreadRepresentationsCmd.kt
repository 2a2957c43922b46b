/*
 * Loads every thread representation row that belongs to one thread of one account. A subquery on
 * the MailThread table matches account and _id and selects the id column. Representation rows
 * whose mail_thread is among those ids are returned, with the list size as the count.
 */
package ru.pelraro.logic.repository.strategy.cache

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class LoadThreadRepresentationsCmd(context: Context, params: LoadThreadRepresentationsCmd.Params)
    : DatabaseCommand<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params) {

    data class Params(val account: String, val threadId: String)

    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<MailThreadRepresentation, Int>): CommandResult.CommonResponse<MailThreadRepresentation, Int> {
        val subBuilder = getDao(MailThread::class.java)
                .queryBuilder()
        /**
         * Only one column is selected because an IN subquery must return a single column.
         */
        subBuilder.selectColumns("id")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.threadId)
        val data = dao.queryBuilder().where().`in`("mail_thread", subBuilder).query()
        /**
         * The count is just the list size, so no match gives an empty list and 0.
         */
        return CommandResult.CommonResponse(data, data.size)
    }
}
