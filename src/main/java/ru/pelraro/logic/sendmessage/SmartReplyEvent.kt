/*
 * A mail service event that handles a chosen smart reply. When the notification smart-replies
 * setting is enabled, access first builds an editor for msgId under the account's profile and
 * applies UNREAD_UNSET, with this event as target and the access check skipped for the service's
 * active folder. In every case, showReplyChoices then resolves which sender address to use for the
 * message and hands it to SmartChoicesEmailSender. Events compare equal by account, msgId and
 * reply.
 */
package ru.pelraro.logic.sendmessage

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.EditorRequestImpl
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.mailapp.service.MailServiceImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAliasResolver
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SmartReplyEvent")
class SmartReplyEvent(
    service: MailServiceImpl,
    context: Context,
    dataManager: MailContentManager,
    val account: String,
    val msgId: String,
    val reply: String
) : MailServiceImpl.BaseServiceEvent(service) {

    val context: Context = context

    /**
     * This is the constructor's manager, used for alias resolution and sending, while the unread
     * mark goes through service.dataManager.
     */
    val dataManager: MailContentManager = dataManager

    @Throws(AccessibilityException::class)
    override fun access(accessCallBackHolder: AccessCallBackHolder) {
        log.d("Access started in SmartReplyEvent")
        val fastReplyBlock = ConfigurationRepository.from(context).configuration.notificationSmartReplies
        if (fastReplyBlock.isEnabled) {
            val editorFactory: EditorFactory =
                EditorFactory.MailsEditorFactory(arrayOf(msgId), emptyList())
            (editorFactory.edit(service.dataManager).withCustomProfile(MailboxProfile(account,null)) as EditorRequestImpl).withTarget(this).withAccessCallBack(accessCallBackHolder).withoutAccessCheck(service.dataManager.activeFolderId).mark(MarkOperation.UNREAD_UNSET)
        }
        // Runs whether or not the setting is enabled; only the unread mark depends on it.
        showReplyChoices(accessCallBackHolder)
        log.d("Access finished in SmartReplyEvent")
    }

    private fun showReplyChoices(accessCallBackHolder: AccessCallBackHolder) {
        val replyContainer = ReplyContainer(msgId)
        // Each resolved sender builds a new SmartChoicesEmailSender carrying this event's account,
        // msgId and reply.
        val resolver = FastReplyAliasResolver(dataManager, replyContainer) { sender ->
            SmartChoicesEmailSender(context, dataManager, account, sender, msgId, reply)
                .sendMessage()
        }
        resolver.loadMessageAndResolve(accessCallBackHolder)
    }

    /**
     * Context and dataManager are ignored, so two events for the same message differ only if their
     * reply text differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as SmartReplyEvent
        if (account != that.account) return false
        if (msgId != that.msgId) return false
        return reply == that.reply
    }

    /**
     * Combines the same three fields with multiplier 31, matching equals.
     */
    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + msgId.hashCode()
        result = 31 * result + reply.hashCode()
        return result
    }

    companion object {
        private val log = Log.getLog(SmartReplyEvent::class.java)
    }
}
