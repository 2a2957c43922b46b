/*
 * Starts a payment init request and keeps retrying while the server answers WAIT_AND_RETRY,
 * blocking the calling thread between attempts. The first call carries the full payment parameters
 * with a fresh 16-character request id. Each retry sends only the id from the last status plus the
 * login. The result is success only if the final status is CommandStatus.OK.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.PaymentInitCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.MailboxCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.utils.RandomStrings

class PaymentInitRetryCommand(
    private val context: Context,
    private val params: PaymentInitParams
) : MailboxCommand<Either<Unit, Unit>>()
{
    data class PaymentInitParams(
        val token: String,
        val merchant: String,
        val receiver: String,
        val amount: String,
        val messageId: String,
        val from: String,
        val subject: String,
        val dateInSeconds: String,
        val login: String
    )
    {
        override fun toString(): String
        {
            return "Params(token=$token, merchant=$merchant, receiver=$receiver, amount=$amount, " +
                "messageId=$messageId, from=$from, subject=$subject, dateInSeconds=$dateInSeconds, login=$login)"
        }
    }

    override fun execute(): Either<Unit, Unit>
    {
        val requestId = RandomStrings.generate(16)
        val mailProxyVars = PaymentInitCommand.Params.MailProxyVars(params.from, params.subject, params.dateInSeconds)
        val mainParams = PaymentInitCommand.Params.MainParams(
            params.token, params.merchant, params.receiver, params.amount,
            "", params.messageId, requestId, mailProxyVars
        )
        var nextParams = PaymentInitCommand.Params(mainParams, params.login)
        var status = executeCommand(PaymentInitCommand(context, nextParams))

        var counter = 0
        // At most 30 retries follow the first call, so up to 31 requests are sent; if the status
        // is still WAIT_AND_RETRY after that, the when below returns failure.
        while (status is MailCommandStatus.WAIT_AND_RETRY && counter < 30)
        {
            // Thread.sleep takes status.data as a delay in milliseconds.
            Thread.sleep(status.data)
            val nextRequestId = status.id
            nextParams = PaymentInitCommand.Params.create(nextRequestId, params.login)
            status = executeCommand(
                PaymentInitCommand(
                    context, nextParams
                )
            )
            counter++
        }

        return when(status)
        {
            is CommandStatus.OK -> Either.unitSuccess()
            else -> Either.unitFailure()
        }

    }
}
