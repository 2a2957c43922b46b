/*
 * Builds reply sends on top of the base flow. Parameters are tagged with the replied-to message
 * id. Immediate or scheduled sends get a SetReplyFlag pre-command for that message, while draft
 * saves get none. Unlike the forward and draft strategies, this one takes its delay resolver from
 * the caller.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetReplyFlag
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.NetworkParams

class ReplySendStrategy constructor(requestStrategy: TornadoSendCommand.RequestStrategy, mDelay: DelayResolver) : BaseSendStrategy(requestStrategy, mDelay) {

    override fun createPreCommand(context: Context, mailboxContext: MailboxContext, params: FragmentDetachEvent): Command<*, *>? {
        // Exhaustive over the request strategies, so a new value must be mapped here before the
        // code compiles.
        return when (requestStrategy) {
            TornadoSendCommand.RequestStrategy.SAVE_DRAFT -> null
            TornadoSendCommand.RequestStrategy.SEND_LATER, TornadoSendCommand.RequestStrategy.SEND_NEW -> {
                val login = ContentHelper.getLogin(mailboxContext)
                SetReplyFlag(context, NetworkParams(params.sendingModeMessageId, login))
            }
        }
    }

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: FragmentDetachEvent): TornadoSendEditableParams {
        val params = super.createEditableParams(context, mailboxContext, parameters)
        // The pre-command also uses sendingModeMessageId, so the flag and the reply reference the
        // same message.
        params.setReply(parameters.sendingModeMessageId)
        return params
    }
}
