/*
 * Builds a redirect command outside the shared TornadoSendCommand path. Only the recipients, the
 * progress observer and the source message id are set. Subject, body, attachments and block quote
 * are left untouched.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.RedirectCommand
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.SendOperationRegistry.OperationFactory
import ru.pelraro.logic.cmd.attachments.UploadProgress as AttachmentsProgress
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ProgressObserver

/**
 * SendCommandFactory registers this strategy for the NEW_MAIL reason only, so redirect has no
 * draft or scheduled variant.
 */
class RedirectSendStrategy : OperationFactory {

    override fun create(context: Context, mailboxContext: MailboxContext,
                        params: FragmentDetachEvent,
                        progressObserver: ProgressObserver<AttachmentsProgress>?): CommandGroup2 {
        val commandParams = TornadoSendParamsImpl(mailboxContext)
        commandParams.setTo(params.to)
        commandParams.setProgressListener(progressObserver)
        // The redirected message is identified by sendingModeMessageId, the field other strategies
        // use for reply, forward and draft ids.
        commandParams.setRedirect(params.sendingModeMessageId)
        return RedirectCommand(context, mailboxContext, commandParams)
    }
}
