/*
 * Counts the stored local notification filters for an account whose sender equals the first
 * address parsed from an RFC 822 sender string, and returns that count in the command response.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse

import java.sql.SQLException

import ru.pelraro.data.entities.LocalNotificationFilter
import android.text.util.Rfc822Tokenizer

class LoadLocalNotificationFiltersDbCmd(context: Context, params: Params) : DatabaseCommand<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    /**
     * Only the first token from Rfc822Tokenizer is used, so for a list of two senders only the
     * first is counted. If the string yields no token, the result is 0 and no query runs.
     */
    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<LocalNotificationFilter, Int>): CommonResponse<LocalNotificationFilter, Int> = CommonResponse(
            Rfc822Tokenizer.tokenize(params.sendersRfc822).firstOrNull()
                    ?.let { addr ->
                        dao.queryBuilder().where()
                                .eq("account", params.account)
                                .and()
                                .eq("sender", addr.address).countOf().toInt()
                    } ?: 0
    )

    data class Params(val account: String, val sendersRfc822: String)
}
