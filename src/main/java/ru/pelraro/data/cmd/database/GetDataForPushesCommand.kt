/*
 * Gathers, for a batch of incoming new-mail pushes of one account, what each notification needs:
 * its folder, its smart replies and whether they should be offered. executeOn first loads the
 * account's folders named by the pushes. It then loads the smart replies of pushes whose category
 * shows a reply button and whose reply is not already selected, grouped by message id. Finally it
 * maps every push, in input order, to one NotificationData. Each push that has replies costs one
 * more message-content query for its smart-reply stage flag, and all of it runs on the single
 * DATABASE executor.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.config.PushConfigurationType as PushConfiguration
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.push.Entity
import ru.pelraro.util.push.NewMailPush
import ru.pelraro.util.push.NotificationActionSupplier
import ru.pelraro.util.push.NotificationUpdater

/**
 * Запрос информации для ушек по всем пришедшим пушам (папка, ответные сообщения)
 */
internal class GetDataForPushesCommand(
    private val pushTypes: List<PushConfiguration>,
    context: Context,
    params: GetDataForPushesCommand.PushesParams
) : DatabaseCommand<GetDataForPushesCommand.PushesParams, MailBoxFolder, Long>(context, MailBoxFolder::class.java, params) {

    override fun executeOn(dao: Dao<MailBoxFolder, Long>): CommandResult.CommonResponse<MailBoxFolder, Long> {
        val entities = dao.loadFolders().buildNotificationData(loadSmartRepliesByMessage())
        return CommandResult.CommonResponse(entities)
    }

    private fun Dao<MailBoxFolder, Long>.loadFolders(): List<MailBoxFolder> {
        // Folder ids come straight from the pushes, and the account condition keeps out folders of
        // other accounts with the same id.
        val ids = params.pushes.map { it.folderId }
        val folderQuery = queryBuilder()
                .where()
                .`in`("_id", ids)
                .and()
                .eq("account", params.account)
        return folderQuery.query()
    }

    private fun List<MailBoxFolder>.buildNotificationData(smartRepliesMap: Map<String, List<SmartReply>>): List<Entity.NotificationData> {
        return params.pushes.map { push ->
            val replies = smartRepliesMap[push.messageId].orEmpty()
            // Replies alone are not enough. A push with two stored replies whose message row lacks
            // the smart-reply stage flag, or has no row at all, still carries both replies but
            // gets containsSmartReplies false. The && skips the extra query when the list is
            // empty.
            val containsSmartReplies = replies.isNotEmpty() && hasSmartReplyStage(push.messageId)
            Entity.NotificationData(findFolder(push), push, replies, containsSmartReplies, push.mailCategory)
        }
    }

    private fun hasSmartReplyStage(messageId: String): Boolean = getDaoForClass<MailMessageContent, String>(MailMessageContent::class.java)
            .queryBuilder()
            .where()
            .eq("account", params.account)
            .and()
            .eq("_id", messageId)
            .queryForFirst()?.isSmartReplyStage ?: false

    private fun loadSmartRepliesByMessage(): Map<String, List<SmartReply>> = params.pushes
            .filter { it.needsReplyAction() }
            .filterNot { it.isReplySelected }
            .map { it.messageId }
            .let {
                getDaoForClass<SmartReply, Int>(SmartReply::class.java)
                        .queryBuilder().where()
                        .eq("account", params.account)
                        .and()
                        .`in`("message_id", it)
                        .query()!!
            }.groupBy { it.messageId }

    private fun NewMailPush.needsReplyAction(): Boolean = NotificationActionSupplier
            .getButtons(mailCategory, pushTypes, ButtonMapper)
            .contains(NotificationUpdater.PushAction.REPLY)

    /**
     * Matches on both account name and folder id, and yields null when no loaded folder fits the
     * push.
     */
    private fun List<MailBoxFolder>.findFolder(push: NewMailPush): MailBoxFolder? = firstOrNull {
        it.accountName == push.profileId && it.id == push.folderId
    }

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor = selector.getSingleCommandExecutor("DATABASE")

    data class PushesParams(val pushes: List<NewMailPush>, val account: String)
}
