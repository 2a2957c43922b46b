/*
 * Loads a mailbox's folders from the local cache first and uses the network only when needed. The
 * constructor queues LoadFolders for the login. If that returns null or no items, the transport's
 * load-folders command is queued and kept in grantsCommand. When that command returns OK and not
 * NOT_MODIFIED, its FolderContainer is split in two. The folders are merged into the database
 * through MergeFolders, and the grants, when present, are written through UpdateFoldersCommand
 * with the located GrantRepository.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeChunkToDb
import ru.pelraro.data.cmd.database.MergeFolders
import ru.pelraro.data.cmd.database.UpdateFoldersCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.grants.repository.GrantRepository
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "FoldersLoader")
class FoldersLoader(context: Context, private val mailboxContext: MailboxContext)
    : ServerApi(context, ContentHelper.getLogin(mailboxContext), ContentHelper.getAuthParams(mailboxContext)) {

    /**
     * Set only when a network load is queued. The identity check in onExecuteCommand uses it to
     * tell the network result apart from other commands' results.
     */
    private var grantsCommand: Command<*, *>? = null

    companion object {
        private fun <T> isEmptyOrNull(list: List<T>?): Boolean {
            return list.isNullOrEmpty()
        }
    }

    init {
        addCommand(LoadFolders(context, login))
    }

    private fun statusNotModified(result: Any?) = result is CommandStatus.NOT_MODIFIED<*>

    @Throws(JSONException::class)
    override fun <T> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorProvider): T {
        val result: T = super.onExecuteCommand(cmd, selector)
        if (cmd is LoadFolders) {
            // если папки не были загружены - загружаем их из сети
            // считаем что если >=1 папки загружено, то другие уже так же подгрузились
            if (result == null || isEmptyOrNull((result as CommandResult.CommonResponse<MailBoxFolder, Int>).items)) {
                // The transport of the MailboxContext creates this command, so the server call
                // that runs depends on the mailbox.
                mailboxContext.transport.createLoadFoldersCommand(mContext, mailboxContext)
                        .also { grantsCommand = it }
                        .apply(::addCommand)
            }
        } else if (cmd == grantsCommand
                   && NetworkCommand.statusOK(result)
                   && !statusNotModified(result)) {
            // This branch runs only for an OK reply that is not NOT_MODIFIED, so an unchanged
            // folder set causes no database writes.
            val folderContainer = (result as CommandStatus.OK<FolderContainer>).data

            // The folder list is always merged here, even when it is empty, under this loader's
            // login.
            folderContainer.directoriesList
                    .let { MergeChunkToDb.Params(it, login) }
                    .let { MergeFolders(mContext, it) }
                    .apply(::addCommand)

            // A null grants list skips both the repository lookup and the update. An empty list is
            // still written.
            folderContainer.folderGrantsList
                    ?.let { Locator.locate(mContext, GrantRepository::class.java) }
                    ?.let { UpdateFoldersCommand(it, folderContainer.folderGrantsList) }
                    ?.apply(::addCommand)
        }
        return result
    }

}
