/*
 * Loads a folder's mail list in two chained steps and packs the outcome into one MailListResult.
 * The group starts with LoadEntitiesInFolderFromReferencesCommand, and only when that succeeds
 * does onExecuteCommand store its items and queue LoadFolder. When LoadFolder succeeds, the
 * folder's server count is compared with the counted items to fill hasMoreItems and listState, and
 * then setResult is called. If either step fails, setResult is not called from this class.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.FolderReference
import ru.pelraro.data.cmd.database.LoadEntitiesInFolderFromReferencesCommand
import ru.pelraro.data.cmd.database.LoadFolder
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ListItemCounter
import ru.pelraro.logic.content.ListState
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ExecutorProvider

class MailListLoadCommand(
    private val context: Context,
    private val accountName: String,
    private val folderId: Long,
    showUnseenMessagesOnly: Boolean,
    limitMessages: Int,
    loadOnlyMessagesWithAttachments: Boolean
) : CommandGroup2()
{
    data class MailListResult(
        var items: List<MailItem2<*>> = emptyList(),
        var countOnServer: Int = 0,
        var hasMoreItems: Boolean = false,
        var listState: ListState = ListState(false, false, false)
    )
    {
        override fun toString(): String
        {
            return "Result(items=$items, countOnServer=$countOnServer, hasMoreItems=$hasMoreItems, listState=$listState)"
        }
    }

    /**
     * This object is filled in across both callbacks, so the items must be stored before the
     * LoadFolder branch reads them.
     */
    private val result = MailListResult()

    init
    {
        addCommand(LoadEntitiesInFolderFromReferencesCommand(context,
            LoadEntitiesInFolderFromReferencesCommand.Params(accountName, folderId,
                showUnseenMessagesOnly, limitMessages, loadOnlyMessagesWithAttachments)))
    }

    /**
     * Sums what the ListItemCounter visitor returns for each item, so the total can differ from
     * list.size.
     */
    private fun countItems(list: List<MailItem2<*>>): Long
    {
        val counter = ListItemCounter()
        return list.fold(0) { count, item ->
            count + item.acceptVisitor(counter)
        }.toLong()
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, executorProvider: ExecutorProvider?): R
    {
        val ret = super.onExecuteCommand(command, executorProvider)
        if (command is LoadEntitiesInFolderFromReferencesCommand && ret is CommandResult.CommonResponse<*, *> && ret.isSuccessful)
        {
            @Suppress("UNCHECKED_CAST")
            result.items = ret.data as MutableList<MailItem2<*>>
            addCommand(LoadFolder(context, FolderReference(folderId, accountName)))
        }
        else if (command is LoadFolder && ret is CommandResult.CommonResponse<*, *> && ret.isSuccessful)
        {
            val folder = ret.data as MailBoxFolder
            result.countOnServer = folder.messagesCount
            val itemsCount = countItems(result.items)
            // With a countOnServer of 50 and 20 counted items, hasMoreItems is true; with 20 and
            // 20 it is false.
            result.hasMoreItems = result.countOnServer > itemsCount
            // With no items and a countOnServer of 0, both the first and second ListState flags
            // are false.
            val visible = result.hasMoreItems || result.items.isNotEmpty()
            result.listState = ListState(itemsCount > 0, visible, false)
            setResult(result)
        }

        return ret
    }
}
