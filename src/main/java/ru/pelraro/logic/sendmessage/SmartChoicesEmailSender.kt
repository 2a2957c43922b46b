/*
 * Sends a reply picked from smart-reply suggestions without opening the compose screen.
 * sendMessage runs a SendMessageCommand for the answered message and account, and ResultCallback2
 * observes the result. On a CommandStatus.OK result, the returned MailMessageContent is turned
 * into persist params (recipients, subject, plain and HTML bodies, linked-message info), and
 * persistSendMessage is called with this object as handler. Through handle, the persisted params
 * then go to SendMailService. Any other result, or an error, is logged and shown as a toast.
 */
package ru.pelraro.logic.sendmessage

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.my.mail.R
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.SendMessageCommand
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailContentManager.Callback
import ru.pelraro.logic.content.MailContentManager.Handler2
import ru.pelraro.logic.content.MailContentManager.SendMessageListener
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture.CommandCallback
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragmentFactory
import ru.pelraro.util.SubjectBuilder
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * account is the login for both the mailbox profile and the params, sender becomes the From
 * address and is passed with reply to the plain-body builder, msgId is the answered message, and
 * reply is the chosen text.
 */
@LogConfig(logLevel = Level.D, logTag = "SmartChoicesEmailSender")
class SmartChoicesEmailSender(
    val context: Context,
    private val dataManager: MailContentManager,
    private val account: String,
    private val sender: String,
    private val msgId: String,
    private val reply: String
) : Handler2<SendMessageListener> {

    /**
     * This one factory supplies the attachment header info and the HTML body, and its name is
     * stored in the params.
     */
    private val htmlBodyFactory: HtmlBodyFactory = HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY

    fun sendMessage() {
        // A null future means nothing is observed, so no reply is persisted or sent.
        val messageFuture = executeSendCommand()
        if (messageFuture != null) {
            messageFuture.observe(Schedulers.immediate(), ResultCallback2())
        }
    }

    /**
     * Reached through persistSendMessage, which gets this object as its handler. The listener
     * passes the persisted params to SendMailService with the application context. onError is
     * empty, so persist failures produce no log or toast here.
     */
    override fun handle(call: Callback<SendMessageListener>) {
        call.call(object : SendMessageListener {
            override fun onMessagePersisted(params: SendMessagePersistParamsImpl) {
                SendMailService.send(context.applicationContext, params)
            }

            override fun onError() {
            }
        })
    }

    private inner class ResultCallback2 : CommandCallback<Any?> {

        /**
         * Any result other than CommandStatus.OK, null included, is routed to onError with no
         * exception.
         */
        override fun onDone(o: Any?) {
            if (o is CommandStatus.OK<*>) {
                val content = o.getData() as MailMessageContent
                val sendMessagePersistParams = createPersistParams(content)
                dataManager.persistSendMessage(sendMessagePersistParams, this@SmartChoicesEmailSender)
            } else {
                onError(null)
            }
        }

        override fun onError(e: Exception?) {
            log.e("Failed to get mail message content", e)
            // The failure is reported to the user as a long toast as well as in the log.
            Toast.makeText(context, R.string.failed_to_send_message_from_notification, Toast.LENGTH_LONG).show()
        }

        /**
         * Cancellation is silent, with no log or toast.
         */
        override fun onCancelled() {
        }
    }

    /**
     * Builds a reply to the fetched message. To is its replyTo, Cc its replyAllCC and Bcc is
     * empty.
     */
    private fun createPersistParams(content: MailMessageContent): SendMessagePersistParamsImpl {
        val messageToSend = SendMessagePersistParamsImpl.createInstance()
        messageToSend.setFrom(sender)
        messageToSend.setTo(content.replyTo)
        messageToSend.setLogin(account)
        messageToSend.setCc(content.replyAllCC)
        messageToSend.setBcc("")
        // A blank original subject is replaced by the localized empty-subject string, and prepare
        // is invoked before build.
        val subjectBuilder = SubjectBuilder(content.subject).withEmptySubject(context.getString(R.string.mailbox_mailmessage_empty_subject))
        subjectBuilder.prepare()
        messageToSend.setSubject(subjectBuilder.build())
        // The same plain text feeds both the plain field and the HTML builder, so both bodies
        // carry the same reply.
        val messageBodyPlain = NewMailFragmentFactory.createReplyBodyPlain(context, reply, sender)
        messageToSend.setMessageBodyPlain(messageBodyPlain)
        messageToSend.setMessageBodyHtml(buildHtmlBody(messageBodyPlain, content))
        messageToSend.setSendDate(0)
        messageToSend.setHtmlBodyFactory(htmlBodyFactory.name)
        messageToSend.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES)
        // A message flagged isSmartReplyStage gets STAGE_SMART_REPLY_CHOICE, and any other gets
        // SMART_REPLY_CHOICE.
        messageToSend.setSendMessageType(
            if (content.isSmartReplyStage) SendMessageType.STAGE_SMART_REPLY_CHOICE
            else SendMessageType.SMART_REPLY_CHOICE
        )
        messageToSend.setSendMessageReason(SendMessageReason.NEW_MAIL)
        messageToSend.setSendingModeMessageId(msgId)
        // Copies linked-message information from the fetched content into the same params object.
        MsgContentToPersistParamsMapper.fillLinkedMessageInfo(content, messageToSend)
        return messageToSend
    }

    /**
     * The command targets msgId in a new mailbox context for account, is marked as a manual
     * request, and runs through the RequestArbiter found by Locator.
     */
    private fun executeSendCommand(): ObservableFuture<Any>? {
        val params: SendMessageCommand.SendMessageParams = SendMessageCommand.SendMessageParams(msgId, account)
        val mailboxContext: BaseMailboxContext = BaseMailboxContext(MailboxProfile(account))
        return SendMessageCommand(context, mailboxContext, params, RequestInitiator.MANUAL).execute(Locator.locate(context, RequestArbiter::class.java))
    }

    /**
     * The attachment block comes from the factory's header factory for the answered message, and
     * the locale comes from the current resource configuration.
     */
    private fun buildHtmlBody(rawPlainBody: String, mailMessageContent: MailMessageContent): String {
        val attachInfo = HtmlBodyFactory.AttachmentInfo.of(htmlBodyFactory.headerFactory.createAttachInfo(context, mailMessageContent))
        val resources: Resources = context.resources
        return htmlBodyFactory.getBodyHtml(context, HtmlBodyFactory.PlainBodyText.of(rawPlainBody), sender, resources.configuration.locale, mailMessageContent, attachInfo, true)
    }

    companion object {
        private val log = Log.getLog(SmartChoicesEmailSender::class.java)
    }
}
