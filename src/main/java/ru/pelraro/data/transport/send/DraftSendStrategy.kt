/*
 * Handles a message that started as an existing draft. It reuses the base parameters, marks them
 * with the draft's message id, and keeps the default delay and no pre-command.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.MailboxContext

class DraftSendStrategy constructor(requestStrategy: TornadoSendCommand.RequestStrategy) : BaseSendStrategy(requestStrategy, DelayResolver.DEFAULT) {

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: FragmentDetachEvent): TornadoSendEditableParams {
        val params = super.createEditableParams(context, mailboxContext, parameters)
        // The draft id is read from sendingModeMessageId, the same field reply and forward use for
        // their source message.
        params.setDraft(parameters.sendingModeMessageId)
        return params
    }
}
