/*
 * Processes the payment init reply: status 102 goes straight to the delegate's onError, while any
 * other status follows the default processing of BonusResponseProcessorBase.
 */
package ru.pelraro.data.cmd.server

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.BonusResponseProcessorBase

internal class PaymentInitProcessor(resp: NetworkCommand.Response, delegate: NetworkCommand<*, *>.CustomDelegate, response: NetworkCommand.Response, cmdDelegate: NetworkCommand<*, *>.CustomDelegate) : BonusResponseProcessorBase(response, cmdDelegate) {

    override fun process(): CommandStatus<*> {
        val status = delegate.getResponseStatus(response.respString)
        return if (status.toInt() == 102) {
            delegate.onError(response)
        } else super.process()
    }
}
