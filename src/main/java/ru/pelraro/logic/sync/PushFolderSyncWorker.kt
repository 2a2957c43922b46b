/*
 * Syncs a set of folders in the background: the worker passes its serialized folder and profile
 * entries to the manager's syncEntries and reports success whenever that call returns without
 * throwing. SyncEntry is the serializable key for one folder of one profile, with value equality,
 * so a HashSet holds each pair only once. SyncCommandGroup adds one SyncFolderCommand per entry
 * and gives each the group as its LoadMailsHandler. When a folder command asks for mails, the
 * group builds a background-initiated server command, adds it to the caller's group and routes its
 * completion back to the callback.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.Serializable
import org.json.JSONException
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.CommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.impl.ManagerListeners
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.march.internal.work.DataBackedParams
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PushFolderSyncWorker", logLevel = Level.D)
class PushFolderSyncWorker(context: Context, parameters: WorkerParameters, private val params: Params) : Worker(context, parameters) {
    private val log = Log.getLog(PushFolderSyncWorker::class)

    override fun doWork(): Result {
        val manager = ManagerListeners.openManager(applicationContext)
        return try {
            // The returned status is not inspected, so a non-OK status still gives success.
            manager.syncEntries(params.entries).getOrThrow()
            Result.success()
        } catch (exc: Exception) {
            log.e("PushFolderSyncWorker error", exc)
            Result.failure()
        }
    }

    class Params : DataBackedParams() {
        var entries by serializable<HashSet<SyncEntry>>()
    }

    /**
     * Instances are stored through Java serialization inside Params, so the class keeps a fixed
     * serialVersionUID.
     */
    class SyncEntry(val folderId: Long, val profileId: String) : Serializable {
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other != null && SyncEntry::class.java == other.javaClass) {
                val that = other as SyncEntry
                if (this.folderId != that.folderId) {
                    false
                } else {
                    profileId == that.profileId
                }
            } else {
                false
            }
        }

        /**
         * Folds the Long folderId the way Long.hashCode does, then mixes in profileId; for
         * folderId 5 and profileId "a" the result is (5 xor 0) * 31 + 97 = 252.
         */
        override fun hashCode(): Int = (this.folderId xor (this.folderId ushr 32)).toInt() * 31 + this.profileId.hashCode()

        companion object {
            private const val serialVersionUID = 5171899330725128724L
        }
    }

    class SyncCommandGroup(mContext: Context, entries: Set<SyncEntry>) : CommandGroup(), LoadMailsHandler {
        private val context: Context = mContext
        private val builder: SyncCommandBuilder

        init {
            for (entry in entries) {
                this.addCommand(SyncFolderCommand(context, entry.folderId, entry.profileId, this))
            }
            builder = SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.BACKGROUND)
        }

        @Throws(JSONException::class)
        protected override fun onExecute(selector: ExecutorProvider): Any? {
            super.onExecute(selector)
            // Once super.onExecute returns, the group reports OK; the child commands' own statuses
            // are not merged in here.
            this.setResult(CommandStatus.OK<Any>())
            return getResult()
        }

        override fun loadMails(params: LoadMailsParams<Long>, commandGroup: CommandGroup, callback: LoadMailsCallback) {
            val cmd = builder.build(params)
            commandGroup.addCommand(ServerApi.createCommand(context,
                    ContentHelper.getLogin(params.mailboxContext),
                    ContentHelper.getAuthParams(params.mailboxContext),
                    cmd),
                    CommandCompleteAdapter(callback))
        }

        // Forwards the status of a finished command to the load callback.
        private class CommandCompleteAdapter(private val callback: LoadMailsCallback) : CommandCompleteListener<ServerApi, Any?> {

            override fun onCommandComplete(info: ExecutionContext, executor: ServerApi, res: Any?) {
                // Results that are not a CommandStatus are dropped, and for those the callback is
                // never called.
                if (res is CommandStatus<*>) {
                    callback.onComplete(res)
                }
            }

        }
    }
}
