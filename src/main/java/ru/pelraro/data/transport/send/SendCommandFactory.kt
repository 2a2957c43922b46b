/*
 * Maps each composer send to the command that performs it. The constructor fills a registry keyed
 * by message type and send reason. create looks up the pair carried on the event and delegates to
 * that entry. Each of the eleven types except REDIRECT is registered for the NEW_MAIL, DRAFT and
 * SCHEDULE reasons, mapped to SEND_NEW, SAVE_DRAFT and SEND_LATER respectively. Strategies are
 * built once per factory and shared by all later create calls; none of them keeps per-message
 * fields.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand.RequestStrategy.SAVE_DRAFT
import ru.pelraro.data.cmd.server.TornadoSendCommand.RequestStrategy.SEND_LATER
import ru.pelraro.data.cmd.server.TornadoSendCommand.RequestStrategy.SEND_NEW
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.DelayResolver.SMART_REPLY_CHOICE
import ru.pelraro.logic.cmd.attachments.UploadProgress as AttachmentsProgress
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.SendOperationRegistry
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ProgressObserver

class SendCommandFactory {

    /**
     * The registry is filled only in init and never changed afterwards, so any type and reason
     * pair not listed below has no entry.
     */
    private val registry = SendOperationRegistry()

    init {
        // Plain new mail uses the base strategy: no pre-command and no source message id on the
        // params.
        registry.register(SendMessageType.NEW_MAIL,
                SendMessageReason.NEW_MAIL,
                BaseSendStrategy(SEND_NEW, DelayResolver.DEFAULT))
        registry.register(SendMessageType.NEW_MAIL,
                SendMessageReason.DRAFT,
                BaseSendStrategy(SAVE_DRAFT, DelayResolver.DEFAULT))
        registry.register(SendMessageType.NEW_MAIL,
                SendMessageReason.SCHEDULE,
                BaseSendStrategy(SEND_LATER, DelayResolver.DEFAULT))

        // The shortcut-to-myself entry point is registered exactly like plain new mail; only the
        // type key differs.
        registry.register(SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
                SendMessageReason.NEW_MAIL,
                BaseSendStrategy(SEND_NEW, DelayResolver.DEFAULT))
        registry.register(SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
                SendMessageReason.DRAFT,
                BaseSendStrategy(SAVE_DRAFT, DelayResolver.DEFAULT))
        registry.register(SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
                SendMessageReason.SCHEDULE,
                BaseSendStrategy(SEND_LATER, DelayResolver.DEFAULT))

        // Reply and reply-all share ReplySendStrategy with the default delay, so both set the
        // reply flag when actually sending.
        registry.register(SendMessageType.REPLY,
                SendMessageReason.NEW_MAIL,
                ReplySendStrategy(SEND_NEW, DelayResolver.DEFAULT))
        registry.register(SendMessageType.REPLY,
                SendMessageReason.DRAFT,
                ReplySendStrategy(SAVE_DRAFT, DelayResolver.DEFAULT))
        registry.register(SendMessageType.REPLY,
                SendMessageReason.SCHEDULE,
                ReplySendStrategy(SEND_LATER, DelayResolver.DEFAULT))

        registry.register(SendMessageType.REPLY_ALL,
                SendMessageReason.NEW_MAIL,
                ReplySendStrategy(SEND_NEW, DelayResolver.DEFAULT))
        registry.register(SendMessageType.REPLY_ALL,
                SendMessageReason.DRAFT,
                ReplySendStrategy(SAVE_DRAFT, DelayResolver.DEFAULT))
        registry.register(SendMessageType.REPLY_ALL,
                SendMessageReason.SCHEDULE,
                ReplySendStrategy(SEND_LATER, DelayResolver.DEFAULT))

        // Smart replies and staged smart replies also go through the reply strategy with the
        // default delay.
        registry.register(SendMessageType.SMART_REPLY,
                SendMessageReason.NEW_MAIL,
                ReplySendStrategy(SEND_NEW, DelayResolver.DEFAULT))
        registry.register(SendMessageType.SMART_REPLY,
                SendMessageReason.DRAFT,
                ReplySendStrategy(SAVE_DRAFT, DelayResolver.DEFAULT))
        registry.register(SendMessageType.SMART_REPLY,
                SendMessageReason.SCHEDULE,
                ReplySendStrategy(SEND_LATER, DelayResolver.DEFAULT))

        registry.register(SendMessageType.STAGE_SMART_REPLY,
                SendMessageReason.NEW_MAIL,
                ReplySendStrategy(SEND_NEW, DelayResolver.DEFAULT))
        registry.register(SendMessageType.STAGE_SMART_REPLY,
                SendMessageReason.DRAFT,
                ReplySendStrategy(SAVE_DRAFT, DelayResolver.DEFAULT))
        registry.register(SendMessageType.STAGE_SMART_REPLY,
                SendMessageReason.SCHEDULE,
                ReplySendStrategy(SEND_LATER, DelayResolver.DEFAULT))

        // The choice variants differ from smart reply only in the delay resolver,
        // SMART_REPLY_CHOICE instead of DEFAULT, which is handed on to TornadoSendCommand.
        registry.register(SendMessageType.SMART_REPLY_CHOICE,
                SendMessageReason.NEW_MAIL,
                ReplySendStrategy(SEND_NEW, SMART_REPLY_CHOICE))
        registry.register(SendMessageType.SMART_REPLY_CHOICE,
                SendMessageReason.DRAFT,
                ReplySendStrategy(SAVE_DRAFT, SMART_REPLY_CHOICE))
        registry.register(SendMessageType.SMART_REPLY_CHOICE,
                SendMessageReason.SCHEDULE,
                ReplySendStrategy(SEND_LATER, SMART_REPLY_CHOICE))

        // The staged choice variant mirrors SMART_REPLY_CHOICE registration for registration.
        registry.register(SendMessageType.STAGE_SMART_REPLY_CHOICE,
                SendMessageReason.NEW_MAIL,
                ReplySendStrategy(SEND_NEW, SMART_REPLY_CHOICE))
        registry.register(SendMessageType.STAGE_SMART_REPLY_CHOICE,
                SendMessageReason.DRAFT,
                ReplySendStrategy(SAVE_DRAFT, SMART_REPLY_CHOICE))
        registry.register(SendMessageType.STAGE_SMART_REPLY_CHOICE,
                SendMessageReason.SCHEDULE,
                ReplySendStrategy(SEND_LATER, SMART_REPLY_CHOICE))

        // REDIRECT has only a NEW_MAIL entry; a DRAFT or SCHEDULE reason is not registered for it.
        registry.register(SendMessageType.REDIRECT, SendMessageReason.NEW_MAIL, RedirectSendStrategy())

        // The forward and draft strategies fix their delay to DEFAULT in their own constructors,
        // so no resolver is passed here.
        registry.register(SendMessageType.FORWARD,
                SendMessageReason.NEW_MAIL,
                ForwardSendStrategy(SEND_NEW))
        registry.register(SendMessageType.FORWARD,
                SendMessageReason.DRAFT,
                ForwardSendStrategy(SAVE_DRAFT))
        registry.register(SendMessageType.FORWARD,
                SendMessageReason.SCHEDULE,
                ForwardSendStrategy(SEND_LATER))

        // DRAFT as a type means the message started from an existing draft, and DRAFT as a reason
        // means saving. So the DRAFT, DRAFT pair saves with the draft id set.
        registry.register(SendMessageType.DRAFT,
                SendMessageReason.NEW_MAIL,
                DraftSendStrategy(SEND_NEW))
        registry.register(SendMessageType.DRAFT,
                SendMessageReason.DRAFT,
                DraftSendStrategy(SAVE_DRAFT))
        registry.register(SendMessageType.DRAFT,
                SendMessageReason.SCHEDULE,
                DraftSendStrategy(SEND_LATER))
    }

    /**
     * For example, an event with type REPLY and reason SCHEDULE finds
     * ReplySendStrategy(SEND_LATER, DEFAULT), which returns a TornadoSendCommand carrying a
     * SetReplyFlag pre-command.
     */
    fun create(context: Context, mailboxContext: MailboxContext, params: FragmentDetachEvent,
               progressObserver: ProgressObserver<AttachmentsProgress>?): CommandGroup2 {
        // Both lookup keys come from the event itself; context, mailbox context and observer play
        // no part in choosing the strategy.
        val operationFactory = registry.find(params.sendMessageType, params.sendMessageReason)
        return operationFactory.create(context, mailboxContext, params, progressObserver)
    }
}
