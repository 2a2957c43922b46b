/*
 * Turns a finished mail command into one callback on a HeaderEventListener. onCommandDone passes
 * the command to dispatchResult. dispatchResult gets a status from extractCommandStatus: a
 * cancelled command gives CANCELLED, and a map-result command gives the status of its cache
 * command. An OK status sends the check-new result count to onSuccess. A missing folder clears the
 * search history. Every other status is mapped by mapStatusToError to a HeaderEventError and sent
 * to onError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.server.ServerCommandKey
import ru.pelraro.logic.cmd.CacheCommand
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailContentManager.Callback
import ru.pelraro.logic.content.MailContentManager.Handler2
import ru.pelraro.logic.content.MailContentManager.HeaderEventListener
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandListener
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.MapResultCommand
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.MailCommandStatus

/**
 * The class is open and resultHandler may be null; with a null handler every finished command is
 * ignored.
 */
open class MailCommandResultListener(mDataManager: MailContentManager, private val resultHandler: Handler2<HeaderEventListener>?) :
    CommandListener {
    private val dataManager: MailContentManager

    init {
        dataManager = mDataManager
    }

    // For map results, the status of the cache command is the one that counts
    private fun extractCommandStatus(command: Command<*, *>): CommandStatus<*>? {
        // Cancellation is checked first, so a cancelled command reports CANCELLED whatever its
        // result holds.
        if (command.isCancelled) {
            return CommandStatus.CANCELLED<Any>() as CommandStatus<*>
        }
        if (command is MapResultCommand) {
            val map = command.result
            for ((key1, value) in map) {
                var key: Command<*, (CommandStatus<*>)>? = key1
                if (key is ServerCommandKey) {
                    // Cache commands can arrive wrapped in a ServerCommandKey, so the key is
                    // unwrapped before the type check.
                    key = key.unwrap()
                }
                if (key is CacheCommand<*, *, *>) {
                    return value as CommandStatus<*>
                }
            }
            // A map with no cache command gives null, which mapStatusToError reports as NULL.
            return null
        }
        return command.result as CommandStatus<*>
    }

    /**
     * Branches are tested top to bottom and the first match wins, so a status matching several
     * types gets the earliest error. Anything unmatched gives UNDEFINED.
     */
    private fun mapStatusToError(status: CommandStatus<*>?): HeaderEventError {
        if (status == null) {
            return HeaderEventError.NULL
        } else if (status is CommandStatus.CANCELLED<*>) {
            return HeaderEventError.CANCELED
        } else if (status is CommandStatus.NOT_MODIFIED<*>) {
            return HeaderEventError.NOT_MODIFIED
        } else if (status is CommandStatus.NOT_EXECUTED<*>) {
            return HeaderEventError.NO_EXECUTED
        } else if (status is NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
            return HeaderEventError.FOLDER_ACCESS_DENIED
        } else if (status is MailCommandStatus.IMAP_ACTIVATION_NOT_READY) {
            return HeaderEventError.IMAP_ACTIVATION_NOT_READY
        } else if (status is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED
        } else if (status is CommandStatus.ERROR<*>) {
            return HeaderEventError.ERROR
        }
        return HeaderEventError.UNDEFINED
    }

    private fun dispatchResult(
        resultHandler: Handler2<HeaderEventListener>,
        command: Command<*, *>
    ) {
        val status = extractCommandStatus(command)
        // A status that is both OK and NOT_MODIFIED skips this branch and is reported to onError
        // as NOT_MODIFIED.
        if (status is CommandStatus.OK<*>
            && status !is CommandStatus.NOT_MODIFIED<*>
        ) {
            // An OK status must carry a ResultCheckNewHolder; any other data makes this cast
            // throw.
            val holder = (status.data as CheckNewBase.ResultCheckNewHolder<*, *>)
            resultHandler.handle(object : Callback<HeaderEventListener> {
                override fun call(callee: HeaderEventListener) {
                    // A numeric result is widened to Long, e.g. Int 3 becomes 3L. A null or
                    // non-numeric result becomes 0.
                    callee.onSuccess((holder.result as? Number)?.toLong() ?: 0L)
                }
            })
        } else if (status is MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
            // This branch sends no callback, so listeners are not told about a missing folder.
            dataManager.clearSearchHistory()
        } else {
            // The error is fixed now, but the connectivity flag passed with it is read later, when
            // the callback runs.
            val error: HeaderEventError = mapStatusToError(status)
            resultHandler.handle(object : Callback<HeaderEventListener> {
                override fun call(callee: HeaderEventListener) {
                    // isNetworkConnected is read when the callback runs, not when the command finished.
                    callee.onError(error, dataManager.isNetworkConnected)
                }
            })
        }
    }

    override  fun onCommandDone(command: Command<*, *>) {
        if (resultHandler != null) {
            dispatchResult(resultHandler, command)
        }
    }
}
