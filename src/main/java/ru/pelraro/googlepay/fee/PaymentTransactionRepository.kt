package ru.pelraro.googlepay.fee

import android.content.Context
import ru.pelraro.data.cmd.server.PaymentCheckCommand
import ru.pelraro.fee.Cancellable
import ru.pelraro.logic.cmd.PaymentInitRetryCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers

/**
 * The payment server's side of a letter's payment: the fee check (payment/letter/paycheck) and the
 * payment itself (payment/letter/init, asked again while the server says to wait), each in the
 * signed-in account that login names. Results reach the listener on the main thread under the
 * transaction's id; each request hands its Cancellable first.
 */
class PaymentTransactionRepository(
    context: Context,
    private val login: () -> String?
) : TransactionApi {

    private val context: Context = context.applicationContext

    /**
     * The fee of a payment; the interactor hands the amount, the merchant, the receiver and the
     * transaction's id.
     */
    override fun requestTransaction(
        amount: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: TransactionApi.TransactionListener
    ) {
        val params = PaymentCheckCommand.Params(merchant, receiver, amount, login().orEmpty())
        val future = PaymentCheckCommand(context, params)
            .execute(ExecutorProviderHolder.getProvider())
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<CommandStatus<*>> {
                override fun onDone(result: CommandStatus<*>) {
                    val check = (result as? CommandStatus.OK<*>)?.data as? PaymentCheckCommand.PaymentCheckResult
                    if (check == null) {
                        listener.onAmountUpdated(transactionId)
                    } else {
                        listener.onFeeReceived(check.feeAmount, check.totalPrice, transactionId)
                    }
                }

                override fun onError(e: Exception) = listener.onAmountUpdated(transactionId)

                override fun onCancelled() {
                }
            })
        listener.onCancellableReady(Cancellable { future.cancel() })
    }

    /**
     * The payment with the Google Pay token: merchant, currency, amount, receiver, the letter's
     * id, the fee, the letter's subject and the transaction's id, as the interactor hands them.
     */
    override fun requestPayment(
        token: String,
        merchant: String,
        currency: String,
        amount: String,
        receiver: String,
        messageId: String,
        fee: String,
        subject: String,
        transactionId: Long,
        listener: TransactionApi.CancellableListener
    ) {
        val params = PaymentInitRetryCommand.PaymentInitParams(
            token, merchant, receiver, amount, messageId, "", subject, "", login().orEmpty()
        )
        val future = PaymentInitRetryCommand(context, params)
            .execute(ExecutorProviderHolder.getProvider())
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Either<Unit, Unit>> {
                override fun onDone(result: Either<Unit, Unit>) {
                    if (result is Either.OutcomeSuccess) {
                        listener.onTimeout(transactionId)
                    } else {
                        listener.onProgress(transactionId)
                    }
                }

                override fun onError(e: Exception) = listener.onProgress(transactionId)

                override fun onCancelled() {
                }
            })
        listener.onCancellableSet(Cancellable { future.cancel() })
    }
}
