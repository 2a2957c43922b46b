package ru.pelraro.util.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "UpdateOrderStatusWorker", logLevel = Level.D)
class UpdateOrderStatusWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Handles an order status push for the data manager. The push carries no data, so there is
     * nothing to write and the command reports OK.
     */
    class UpdateOrderStatusCmd(private val context: Context, push: OrderPush) :
        Command<OrderPush, CommandStatus<*>>(push) {

        override fun onExecute(selector: ExecutorProvider): CommandStatus<*> {
            log.d("Order status push handled")
            return CommandStatus.OK<Any>()
        }

        override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor = selector.defaultExecutor
    }

    /**
     * Only an OK status counts as success; any other status or any exception gives failure with no
     * retry. The push has no fields, so a new one stands for the one received.
     */
    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            val status = manager.handleOrderPush(OrderPush()).getOrThrow()
            if (status is CommandStatus.OK) Result.success() else Result.failure()
        } catch (exc: Exception) {
            log.e("UpdateOrderStatusWorker error", exc)
            Result.failure()
        }
    }

    companion object {
        private val log = Log.getLog(UpdateOrderStatusWorker::class.java)
    }
}
