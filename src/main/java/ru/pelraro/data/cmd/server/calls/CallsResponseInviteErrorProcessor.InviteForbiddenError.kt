/*
 * Declares an error command status that holds an optional reason string.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.mailbox.cmd.CommandStatus

class CallsResponseInviteErrorProcessor {

    data class InviteForbiddenError(val reason: String?) : CommandStatus.ERROR<String>()
}
