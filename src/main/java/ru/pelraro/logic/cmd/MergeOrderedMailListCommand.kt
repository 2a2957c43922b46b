/*
 * Writes one page of a folder's mail list into the cache inside one cache transaction. When
 * clearing is requested, the constructor first queues RemoveReferencesCmd for the folder's message
 * or thread references, and the merge is queued only after that removal succeeds. Otherwise the
 * merge is queued at once. A successful MergeMailEntityReference sets the group result to a
 * MergeMailItems.Result holding the merge log, then queues LoadFolders, whose items are kept for
 * getFolders. A step that fails or returns something other than an error-free CommonResponse
 * queues nothing further, so the later steps do not run.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeMailEntityReference
import ru.pelraro.data.cmd.database.MergeMailItems
import ru.pelraro.data.cmd.database.RemoveReferencesCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.ThreadItemProvider
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MergeOrderedMailListCommand")
class MergeOrderedMailListCommand(private val context: Context,
                                  private val params: Params,
                                  needClearContent: Boolean,
                                  needClearThreadContent: Boolean)
    : CommandGroup2() {

    /**
     * Stays empty until LoadFolders succeeds, so getFolders returns an empty list before execution
     * or after any earlier step fails.
     */
    private var folders = emptyList<MailBoxFolder>()

    init {
        // needClearContent wins when both flags are true and clears message references. Thread
        // references are cleared only when needClearContent is false and needClearThreadContent is
        // true.
        val refParams: RemoveReferencesCmd.Params? = when {
            needClearContent -> RemoveReferencesCmd.Params(params.account, params.folderId, MailEntityContainerType.FOLDER, MailEntityType.MESSAGE)
            needClearThreadContent -> RemoveReferencesCmd.Params(params.account, params.folderId, MailEntityContainerType.FOLDER, MailEntityType.THREAD)
            else -> null
        }
        if (refParams != null) {
            addCommand(RemoveReferencesCmd(context, refParams))
        } else {
            addMergeCommand()
        }
    }

    data class Params(val entities: List<MailItem2<*>>, val account: String, val folderId: Long, val currentOffset: Int, val limit: Int)

    private fun addMergeCommand() {
        val visitor = ThreadItemProvider(params.folderId)
        /**
         * Each item becomes a reference in this folder through the visitor. The cast expects the
         * visitor to return a MailEntityReference for every item.
         */
        val refPrms = params.entities.map { it.acceptVisitor(visitor) as MailEntityReference }
        /**
         * For example, offset 0, limit 50 and 30 entities give a full update with everything
         * loaded. Offset 0 with 50 entities, or any offset above 0, leaves isLoadedAll false.
         */
        val isFullUpdate = params.currentOffset == 0
        val isLoadedAll = isFullUpdate && params.entities.size < params.limit
        val commandParams = MergeMailEntityReference.Params(refPrms, params.entities, params.account,
                params.folderId, isFullUpdate, isLoadedAll)
        addCommand(MergeMailEntityReference(context, commandParams))
    }

    @Throws(JSONException::class)
    override fun onExecute(selector: ExecutorProvider): Any? {
        // begin runs before the group executes and end runs in finally, so the transaction is
        // closed even when a command throws.
        val db = CommonDataManager.from(context).cacheTransaction
        try {
            db.begin()
            return super.onExecute(selector)
        } finally {
            db.end()
        }
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(cmd: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(cmd, selector)
        if (cmd is RemoveReferencesCmd) {
            if (result is CommandResult.CommonResponse<*, *> && !result.hasError()) {
                addMergeCommand()
            }
        } else if (cmd is MergeMailEntityReference) {
            if (result is CommandResult.CommonResponse<*, *> && !result.hasError()) {
                LOG.d("Merge of references completed")
                val res = MergeMailItems.Result(true, null, false, cmd.getMergeLog())
                // The group result is set before LoadFolders runs, so it describes the merge
                // whether or not the folder load succeeds.
                setResult(CommandResult.CommonResponse<MergeMailItems.Result, Int>(res))
                addCommand(LoadFolders(context, params.account))
            }
        } else if (cmd is LoadFolders) {
            if (result is CommandResult.CommonResponse<*, *> && !result.hasError()) {
                @Suppress("UNCHECKED_CAST")
                val response = cmd.result as CommandResult.CommonResponse<MailBoxFolder, Int>
                // Replaced only on an error-free response. A failed folder load leaves the
                // previous list, which is empty unless an earlier load succeeded.
                folders = response.items
            }
        }
        return result
    }

    fun getFolders() : List<MailBoxFolder> {
        return folders
    }

    companion object {
        private val LOG = Log.getLog(MergeOrderedMailListCommand::class.java)
    }

}
