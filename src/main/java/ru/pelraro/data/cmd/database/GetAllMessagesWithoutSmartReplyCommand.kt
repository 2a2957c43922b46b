/*
 * Finds the pushes of one login that still need a smart reply prefetch. It first reads pushes
 * whose last request is older than the time limit and whose request counter is below the limit. It
 * keeps only those whose message content is flagged smart_reply, then drops those that already
 * have stored SmartReply rows. The result keeps the push query's order.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartRepliesCommand.PushWithSmartReplyData
import ru.pelraro.util.push.NewMailPush

class GetAllMessagesWithoutSmartReplyCommand(context: Context,
                                             params: GetAllMessagesWithoutSmartReplyCommand.Params
) : DatabaseCommand<GetAllMessagesWithoutSmartReplyCommand.Params, MailMessageContent, Int>(context, MailMessageContent::class.java, params) {

    /**
     * Both limits are strict upper bounds. login is matched against profile_id on pushes and
     * against account on message contents and smart replies.
     */
    data class Params(val lastRequestBeforeTimeLimit: Long, val requestsAmountLimit: Int, val login: String)

    private fun findSmartReplyIds(pushesWithData: List<String>): List<String> {
        with(getDao(MailMessageContent::class.java).queryBuilder()) {
            // Only _id is selected, so the other fields of the returned entities stay unset; only
            // their ids are read.
            selectColumns(listOf("_id"))
            return where().eq("smart_reply", true).and()
                    .eq("account", params.login).and()
                    .`in`("_id", pushesWithData)
                    .query().map { it.id }
        }
    }

    /**
     * Returns the given ids minus those with at least one SmartReply row for this account, keeping
     * the input order.
     */
    private fun excludeSmartReplied(pushesWithSmartReplies: List<String>): List<String> {
        val idsWithSmartReplies = with(getDao(SmartReply::class.java).queryBuilder()) {
            selectColumns("message_id")
            distinct()
            return@with where().eq("account", params.login).and()
                    .`in`("message_id", pushesWithSmartReplies).
                    query().map { it.messageId }.toSet()
        }
        return pushesWithSmartReplies.filterNot(idsWithSmartReplies::contains)
    }

    private fun filterPrefetchItems(pushesWoSmartReplies: List<PushWithSmartReplyData>): List<PushWithSmartReplyData> {
        // With no pending pushes, both queries are skipped and an empty list is returned.
        return if (pushesWoSmartReplies.isNotEmpty()) {
            excludeSmartReplied(
                    findSmartReplyIds(
                            pushesWoSmartReplies.map(PushWithSmartReplyData::msgId)
                    )
            ).run {
                // Maps the surviving ids back to the original push objects. For example, pushes A,
                // B and C where A and C are flagged and C already has a reply give [A].
                pushesWoSmartReplies.filter { contains(it.msgId) }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Only message_id and request_executed_counter are loaded. For example, with a limit of 3, a
     * push whose counter is 2 qualifies and one whose counter is 3 does not.
     */
    private fun queryPendingRequests(): List<PushWithSmartReplyData> {
        return getDao(NewMailPush::class.java).queryBuilder()
                .selectColumns("message_id", "request_executed_counter")
                .where().eq("profile_id", params.login).and()
                .lt("last_request_time", params.lastRequestBeforeTimeLimit).and()
                .lt("request_executed_counter", params.requestsAmountLimit).query().map { PushWithSmartReplyData(it.messageId, it.requestExecutedCount) }
    }

    override fun executeOn(dao: Dao<MailMessageContent, Int>): CommonResponse<MailMessageContent, Int> {
        // The push query runs first, then both filters. The helpers get their own DAOs through
        // getDao.
        return CommonResponse(filterPrefetchItems(queryPendingRequests()))
    }
}
