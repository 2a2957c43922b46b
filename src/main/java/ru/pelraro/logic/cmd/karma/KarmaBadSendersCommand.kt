/*
 * Finds senders whose karma has degraded for one account and records a delete action for them. The
 * group starts with CollectBadKarmaSendersCommand. onExecuteCommand inspects each finished child
 * and, when it gets a successful list, appends SaveMessageDeleteActionCommand stamped with the
 * current time from TimeProvider2. The group result is set to OK when there is nothing to save or
 * when the save succeeds, and other outcomes leave it unset.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.karma.CollectBadKarmaSendersCommand
import ru.pelraro.data.cmd.database.karma.KarmaDegradation
import ru.pelraro.data.cmd.database.karma.SaveMessageDeleteActionCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.utils.TimeProvider2

class KarmaBadSendersCommand(private val context: Context,
                             private val account: String,
                             private val timeProvider: TimeProvider2) : CommandGroup2() {

    init {
        addCommand(CollectBadKarmaSendersCommand(context, account))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        // Results that are not a successful CommonResponse fall through without any further
        // command or result being set.
        when (command) {
            is CollectBadKarmaSendersCommand -> {
                (result as? CommandResult.CommonResponse<*, *>)?.let {
                    if (it.isSuccessful) {
                        (it.items as? List<KarmaDegradation>)?.let { degradations ->
                            saveDeleteActions(degradations)
                        }
                    }
                }
            }
            is SaveMessageDeleteActionCommand -> {
                (result as? CommandResult.CommonResponse<*, *>)?.let {
                    if (it.isSuccessful) {
                        setResult(CommandStatus.OK<Any>())
                    }
                }
            }
        }
        return result
    }

    private fun saveDeleteActions(degradations: List<KarmaDegradation>) {
        // An empty list means there are no senders to act on, so the group ends with OK and no
        // save command runs.
        if (degradations.isNotEmpty()) {
            // The timestamp is read when the collection step finishes, not when the group was
            // built.
            addCommand(SaveMessageDeleteActionCommand(context,
                    SaveMessageDeleteActionCommand.Params(account,
                            timeProvider.currentTimeMillis,
                            degradations)))
        } else setResult(CommandStatus.OK<Any>())
    }

}
