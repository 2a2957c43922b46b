/*
 * Starts the command groups that refresh and store payment metadata for a message, running them on
 * the given executors. requestMessageStatus asks for a metadata update and reports the outcome to
 * a SimpleResultListener on the main thread. updatePaymentStatus saves a new payment status and
 * observes no result.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.CommandCallback2
import ru.pelraro.mailbox.cmd.CommandResult
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.payment.meta.RequestPaymentMetaUpdateCommandGroup
import ru.pelraro.payment.meta.SavePaymentMetaInDatabaseCommandGroup

class PaymentStatusCommands(private val context: Context, private val executors: ExecutorProvider) {

    fun requestMessageStatus(mailboxContext: MailboxContext, messageId: String, folderId: Long, login: String?, callback: MailContentManager.SimpleResultListener) {
        RequestPaymentMetaUpdateCommandGroup(RequestPaymentMetaUpdateCommandGroup.RequestMetaParams(context, mailboxContext, messageId, folderId, login))
                .execute(executors)
                .observeResult(Schedulers.mainThread(), object : CommandCallback2<Either<Unit, Unit>>() {
                    // onSuccess is called only for a SuccessExecutionResult holding
                    // OutcomeSuccess. An OutcomeError, a null result or any other execution result
                    // calls onError, so the callback gets exactly one call.
                    override fun postResult(executionResult: CommandResult<Either<Unit, Unit>>) {
                        (executionResult as? CommandResult.SuccessExecutionResult)
                                ?.result
                                ?.let { result ->
                                    when (result) {
                                        is Either.OutcomeSuccess -> callback.onSuccess()
                                        is Either.OutcomeError -> callback.onError()
                                    }
                                }
                                ?: callback.onError()
                    }
                })
    }

    fun updatePaymentStatus(account: String, messageId: String, threadId: String?, folderId: Long?, newStatus: MailPaymentsMeta.Status, type: MailPaymentsMeta.Type,
                            requestCode: Int) {
        // The command group is started without observing its result, so a failed save reaches no
        // caller.
        SavePaymentMetaInDatabaseCommandGroup(context, SavePaymentMetaInDatabaseCommandGroup.PaymentStatusUpdateParams(account, messageId, threadId, folderId,
                newStatus, type, requestCode)).execute(executors)
    }
}
