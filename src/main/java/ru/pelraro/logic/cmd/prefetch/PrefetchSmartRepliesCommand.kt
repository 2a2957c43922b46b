/*
 * Fetches smart replies for recent messages that still lack them, records push counters and
 * analytics, and schedules a delayed worker when some requests fail. Construction queues a
 * database lookup bounded by a configured time window and amount limit. A non-empty response
 * queues a counter update plus one server request per message id. pendingCounters and successCount
 * are shared by the result handlers. Once no commands remain, finishPrefetch compares them to
 * choose between scheduling the worker and refreshing the notification.
 */
package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.GetAllMessagesWithoutSmartReplyCommand
import ru.pelraro.data.cmd.database.UpdateNewMailPushCounterAndTimeCommand
import ru.pelraro.data.cmd.server.PrefetchSmartReplyRequest
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.mailbox.cmd.Either as Result
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

internal class PrefetchSmartRepliesCommand(context: Context,
                                           mailboxContext: MailboxContext,
                                           timer: TimeUtils.Timer2)
    : PrefetchCommand(context, mailboxContext) {
    /**
     * Read once, this value serves both as the end of the lookup window and as the time stored
     * with the push counters.
     */
    private val startTime = timer.currentTimeMillis
    private var successCount = 0
    /**
     * Message id to push counter, set only after a non-empty lookup. While it is null,
     * finishPrefetch skips the worker and notification work.
     */
    private var pendingCounters: Map<String, Int>? = null

    init {
        val config = ConfigurationRepository.from(context).configuration.notificationSmartReplies
        // For example, intervalSeconds 600 and startTime 1,000,000 ms give 400,000 ms.
        val lastRequestTime = startTime - (config.intervalSeconds * 1000)
        val amountLimit = config.requestsAmountLimit
        addCommand(GetAllMessagesWithoutSmartReplyCommand(context,
                GetAllMessagesWithoutSmartReplyCommand.Params(lastRequestTime,
                        amountLimit, mailboxContext.profile.login)))
    }

    data class PushWithSmartReplyData(val msgId: String, val counter: Int)

    override fun <T : Any?> onExecuteCommand(command: Command<*, T>?, selector: ExecutorProvider?): T {
        val result = super.onExecuteCommand(command, selector)
        when {
            // A failed lookup queues nothing, so the queue drains and finishPrefetch just sets OK.
            command is GetAllMessagesWithoutSmartReplyCommand &&
                    (result as CommandResult.CommonResponse<*, *>).isSuccessful
            -> handlePrefetchResponse(result as CommandResult.CommonResponse<*, *>)
            command is PrefetchSmartReplyRequest -> {
                onSmartReplyResult(command, result as Result<List<SmartReply>, Unit>)
            }
        }
        /**
         * This is checked after every child, so it fires once the last queued command has run.
         */
        if (!hasMoreCommands()) {
            finishPrefetch()
        }
        return result
    }

    private fun finishPrefetch() {
        pendingCounters?.run {
            // Only smart-reply requests increment successCount. For example, 3 ids with 2
            // successes schedule the worker, and 3 successes refresh the notification instead.
            if (count() > successCount) schedulePrefetchWorker()
            else NotificationHandler.from(context).refreshNotification()
        }
        setResult(CommandStatus.OK<Any>())
    }

    private fun schedulePrefetchWorker() {
        val delay = ConfigurationRepository.from(context)
                .configuration.notificationSmartReplies.intervalSeconds.toLong()
        // The worker waits one configured interval, needs network, and receives this account's
        // login as input.
        val workRequest = WorkRequest.Builder(PushSmartRepliesPrefetchWorker::class.java,
                "PushSmartRepliesPrefetchWorkerUniqueName")
                .setDelay(delay, TimeUnit.SECONDS)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .setInputData(PushSmartRepliesPrefetchWorker.Params().apply { account = login }.toData())
                .build()
        Locator.locate(context, WorkListener::class.java).enqueue(workRequest)
    }

    private fun statusClassName(smartReplies: Result<List<SmartReply>, Unit>) =
            smartReplies::class.java.simpleName

    private fun onSmartReplyResult(cmd: PrefetchSmartReplyRequest,
                                   result: Result<List<SmartReply>, Unit>) {
        if (result.isSuccess) successCount += 1
        pendingCounters?.apply {
            // msgId was taken from this map's keys, so getValue finds it.
            MailAppDependencies.analytics(context).sendPrefetchSmartReplyAnalyticsResult(formatCounter(getValue(cmd.msgId)),
                    statusClassName(result))
        }
    }

    private fun handlePrefetchResponse(response: CommandResult.CommonResponse<*, *>) {
        val ids = response.data as List<PushWithSmartReplyData>
        if (ids.isNotEmpty()) {
            // Duplicate message ids collapse here, and the last counter wins.
            val counters = ids.asSequence().map { it.msgId to it.counter }.toMap()
            updatePushCounters(counters.keys)
            val analytics = MailAppDependencies.analytics(context)
            counters.values.forEach { counter ->
                analytics.sendPrefetchSmartReplyAnalyticsRequest(formatCounter(counter))
            }
            pendingCounters = counters
        } else {
            // This branch queues no commands, so finishPrefetch also runs right after and sets OK
            // again.
            setResult(CommandStatus.OK<Any>())
        }
    }

    private fun updatePushCounters(ids: Iterable<String>) {
        val updatePushCounters = UpdateNewMailPushCounterAndTimeCommand.Params(login, ids, startTime)
        addCommand(UpdateNewMailPushCounterAndTimeCommand(context, updatePushCounters))
        ids.map { PrefetchSmartReplyRequest(context, mailboxContext, it) }
                .forEach { addCommand(it) }
    }

    /**
     * For example, -3 gives "0", 17 gives "17" and 51 gives "Over50", which keeps the analytics
     * values bounded.
     */
    private fun formatCounter(counter: Int) = when {
        counter <= 0 -> "0"
        counter <= 50 -> "$counter"
        else -> "Over50"
    }

}
