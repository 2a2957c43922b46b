/*
 * Builds forward sends. The base parameters are tagged with the forwarded message id. For
 * immediate or scheduled sends, a SetForwardFlag command is created to run before the send on that
 * same message.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetForwardFlag
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.NetworkParams

class ForwardSendStrategy constructor(requestStrategy: TornadoSendCommand.RequestStrategy) : BaseSendStrategy(requestStrategy, DelayResolver.DEFAULT) {

    override fun createPreCommand(context: Context, mailboxContext: MailboxContext, params: FragmentDetachEvent): Command<*, *>? {
        // The when is exhaustive over the three request strategies, so adding a fourth fails
        // compilation until it is mapped here. Only sends, immediate or scheduled, mark the source
        // message; saving a draft does not.
        return when (requestStrategy) {
            TornadoSendCommand.RequestStrategy.SAVE_DRAFT -> null
            TornadoSendCommand.RequestStrategy.SEND_LATER, TornadoSendCommand.RequestStrategy.SEND_NEW -> {
                // The login comes from the mailbox context rather than the event, and it is paired
                // with the source message id.
                val login = ContentHelper.getLogin(mailboxContext)
                SetForwardFlag(context, NetworkParams(params.sendingModeMessageId, login))
            }
        }
    }

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: FragmentDetachEvent): TornadoSendEditableParams {
        val params = super.createEditableParams(context, mailboxContext, parameters)
        // The id set here is the same one the pre-command flags, so both refer to one message.
        params.setForward(parameters.sendingModeMessageId)
        return params
    }
}
