/*
 * Turns a composer detach event into a send command group. create builds the send parameters from
 * the event's addresses, bodies, subject, attachments and send date, attaches the optional upload
 * progress observer, asks for an optional pre-command, and wraps everything in a
 * TornadoSendCommand with the configured request strategy and delay. Subclasses change the flow
 * through two open hooks, createEditableParams and createPreCommand, which create calls in that
 * order. The block quote step runs BlockQuoteTask through a signal indicator builder. It sets the
 * quote fields only when that step yields a container.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.data.cmd.server.TornadoSendParams
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.SendOperationRegistry.OperationFactory
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ProgressObserver
import ru.pelraro.logic.cmd.attachments.UploadProgress as AttachmentsProgress
import ru.pelraro.util.connection_class.ConnectionType
import ru.pelraro.util.signal_indicator.builder.SignalIndicatorBuilder

/**
 * requestStrategy is readable so subclasses can choose their pre-command by it. Neither field
 * changes after construction, so one instance can serve every create call.
 */
open class BaseSendStrategy(@get:Suppress("WeakerAccess") val requestStrategy: TornadoSendCommand.RequestStrategy, private val delay: DelayResolver) : OperationFactory {

    override fun create(context: Context, mailboxContext: MailboxContext, params: FragmentDetachEvent, progressObserver: ProgressObserver<AttachmentsProgress>?): CommandGroup2 {
        val commandParams = createEditableParams(context, mailboxContext, params)
        // The observer may be null and is handed to the parameters as is.
        commandParams.setProgressListener(progressObserver)
        // The base hook returns null, so plain sends run with no pre-command. Reply and forward
        // subclasses supply a flag-setting command here.
        val preSendCommand = createPreCommand(context, mailboxContext, params)
        return TornadoSendCommand(context, mailboxContext, commandParams, requestStrategy, delay, preSendCommand)
    }

    protected open fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: FragmentDetachEvent): TornadoSendEditableParams {
        val params = TornadoSendParamsImpl(mailboxContext)
        params.setTo(parameters.to)
        params.setCc(parameters.cc)
        params.setBcc(parameters.bcc)
        params.setFrom(parameters.from)
        params.setOriginalBodyHtml(parameters.messageBodyHtml)
        params.setBodyText(parameters.messageBodyPlain)
        // Priority is fixed at NORMAL for every message built through this path.
        params.setPriority(TornadoSendParams.Priority.NORMAL)
        params.setAttachmentsEditor(parameters.createAttachmentsEditor())
        params.setHasInlineAttaches(parameters.isHasInlineAttaches)
        params.setSubject(parameters.subject)
        params.setSendDate(parameters.sendDate)
        // When this yields null, both quote setters are skipped and the params carry only the
        // original HTML body set above.
        val blockQuoteContainer = buildBlockQuote(context, mailboxContext, parameters)
        if (blockQuoteContainer != null) {
            params.setBlockQuote(blockQuoteContainer.blockQuoute)
            params.setBodyHtmlWithQuote(blockQuoteContainer.htmlBlockQuouted)
        }
        return params
    }

    private fun buildBlockQuote(context: Context, mailboxContext: MailboxContext, parameters: FragmentDetachEvent): BlockQuoteContainer? {
        val profile = mailboxContext.profile
        val builder = SignalIndicatorBuilder<BlockQuoteContainer>(context)
        // The task gets the same event whose fields were just copied into params, so the quote
        // matches the body being sent.
        builder.setTask(BlockQuoteTask(context, profile, parameters), ConnectionQuality.POOR)
        builder.setConnectionType(ConnectionType.REAL_CONNECTION)
        return builder.build().get()
    }

    /**
     * Hook for a command that runs before the send. null means there is none.
     */
    open fun createPreCommand(context: Context, mailboxContext: MailboxContext, params: FragmentDetachEvent): Command<*, *>? {
        return null
    }
}
