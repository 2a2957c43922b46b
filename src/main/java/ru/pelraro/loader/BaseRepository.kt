/*
 * Serves paged mail content for one kind of query id by pairing a database load command with a
 * server sync command and running both through the shared CommonDataManager. Every entry point
 * first checks the active mailbox profile against the query through the AccessChecker, before any
 * command is built. The first page runs the pair as a CommandChain with a result callback that
 * sends sync outcomes to the SyncHandler and failed database responses to the LoadMailsHandler.
 * Later pages use a CacheAwareLoadCommand and report sync through the listener instead, and
 * observation is handed to the LocalRepository.
 */
package ru.pelraro.loader

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.server.CommandChain
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.ServerCommandKey
import ru.pelraro.logic.cmd.CacheAwareLoadCommand
import ru.pelraro.logic.cmd.CacheCommand
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MailCommandResultListener
import ru.pelraro.logic.content.impl.command.AccessCallbackCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandCallback
import ru.pelraro.repository.loader.local.LocalRepository
import ru.pelraro.access.AccessChecker
import ru.pelraro.loader2.LoadMailsHandler
import ru.pelraro.sync.SyncHandler

/**
 * Generic over the query id type ID and the observed result type R; the two strategies supply the
 * server and database halves of every load.
 */
open class BaseRepository<ID, R>(val context: Context, val dataManager: CommonDataManager, val accessChecker: AccessChecker<ID>, private val localRepository: LocalRepository<ID, R>, val serverStrategy: SyncHandler<ID>, val databaseStrategy: LoadMailsHandler<ID>) : ContentRepository<ID, R> {


    /**
     * Checks if provided request was initiated by user
     * @param requestInitiator initiator type
     * @return true if user initiated
     */
    private fun isUserInitiated(requestInitiator: RequestInitiator) =
        requestInitiator == RequestInitiator.STANDARD || requestInitiator == RequestInitiator.MANUAL

    /**
     * A null active login is looked up under an empty string rather than skipped, and a missing
     * record or a count of zero both give false.
     */
    private fun hasNewEmails(): Boolean {
        val meta = dataManager.settingsStore.getMetaThread(dataManager.activeLogin
            ?: "", dataManager.activeFolderId)
        return meta != null && meta.newEmailsCount > 0
    }

    /**
     * Only this path reports sync results with checkSyncRequired true, and only it passes the
     * user-initiated and new-mail flags.
     */
    @Throws(AccessibilityException::class)
    override fun loadFirstPage(accessCallBackHolder: AccessCallBackHolder, queryParam: ID, requestInitiator: RequestInitiator, pageSize: Int, callback: MailContentManager.Handler2<MailContentManager.HeaderEventListener>) {
        val profile = dataManager.mailboxContext
        val mailboxProfile = profile.profile
        //check access permissions for the requested content
        accessChecker.checkAccess(accessCallBackHolder, mailboxProfile, queryParam)
        // A non-positive size falls back to 60, so 0 or -5 requests 60 items while 25 stays 25.
        val actualPageSize = if (pageSize <= 0) 60 else pageSize
        //create params for this request
        val params = LoadMailsParams(profile, queryParam, 0, actualPageSize, isUserInitiated(requestInitiator), hasNewEmails())
        // The ServerCommandKey wrapper, not the raw sync command, is what createCallback later
        // matches by identity.
        val syncCommand: Command<*, *> = ServerCommandKey(context, profile, serverStrategy.createSyncCommand(params, requestInitiator, true))
        val cacheCommand: Command<*, *> = databaseStrategy.createCommand(params)
        // The cache command is passed first and the sync command second.
        val baseCommand = CommandChain(cacheCommand, syncCommand)
        val listener = MailCommandResultListener(dataManager, callback)
        val accessCommand = AccessCallbackCommand(accessCallBackHolder, mailboxProfile, dataManager, listener)
        val commandCallback = createCallback(baseCommand, cacheCommand, syncCommand, params, true)
        dataManager.executeWithListeners(baseCommand, accessCommand, commandCallback)
    }

    @Throws(AccessibilityException::class)
    override fun loadNextPage(accessCallBackHolder: AccessCallBackHolder, queryParam: ID, requestInitiator: RequestInitiator, offset: Int, limit: Int, callback: MailContentManager.Handler2<MailContentManager.HeaderEventListener>) {
        val profile = dataManager.mailboxContext
        val mailboxProfile = profile.profile
        accessChecker.checkAccess(accessCallBackHolder, mailboxProfile, queryParam)
        val actualLimit = if (limit <= 0) 60 else limit
        // Keeps the caller's offset and omits the user-initiated and new-mail arguments.
        val params = LoadMailsParams(profile, queryParam, offset, actualLimit)
        // Left unwrapped, because CacheAwareLoadCommand takes it directly and the listener below
        // reports on this same instance.
        val syncCommand: CacheCommand<*, *, *> = serverStrategy.createSyncCommand(params, requestInitiator, true)
        val cacheCommand: Command<*, *> = databaseStrategy.createCommand(params)

        //combine cache and sync commands into one
        val baseCommand: Command<*, *> = CacheAwareLoadCommand(context, profile, cacheCommand, syncCommand)

        //report the sync result to the server strategy once the command is done
        val listener = object : MailCommandResultListener(dataManager, callback) {
            override fun onCommandDone(command: Command<*, *>) {
                // super runs first, so the caller's callback sees the result before onSyncResult
                // is called with checkSyncRequired false.
                super.onCommandDone(command)
                serverStrategy.onSyncResult(params, syncCommand, false)
            }
        }

        val accessCommand = AccessCallbackCommand(accessCallBackHolder, mailboxProfile, dataManager, listener)
        // No CommandCallback is attached here, so this listener is the only route for the sync
        // result.
        dataManager.executeCommand(baseCommand, accessCommand)
    }

    @Throws(AccessibilityException::class)
    override fun observe(accessCallBackHolder: AccessCallBackHolder, queryParam: ID, refresh: Boolean, limit: Int, listener: RepositoryListener<R>) {
        val profile = dataManager.mailboxContext
        val mailboxProfile = profile.profile
        accessChecker.checkAccess(accessCallBackHolder, mailboxProfile, queryParam)
        // No commands are built; refresh, limit and the listener go to the local repository
        // unchanged.
        localRepository.observe(accessCallBackHolder, queryParam, refresh, limit, listener)
    }

    /**
     * Passes sync results to the server strategy and failed database responses to the database strategy,
     * unless the base command or the finished command was cancelled.
     */
    protected fun createCallback(baseCommand: Command<*, *>, localCommand: Command<*, *>, syncCommand: Command<*, *>, params: LoadMailsParams<ID>, checkSyncRequired: Boolean): CommandCallback {
        return object : CommandCallback {
            override fun <T> onCommandResult(command: Command<*, T>, result: T) {
                // Once the base command is cancelled, no result is reported, even from a command
                // that had finished.
                if (!baseCommand.isCancelled && !command.isCancelled) {
                    // Matching is by reference, so the caller must pass the same syncCommand
                    // instance that is executed.
                    if (command === syncCommand) {
                        serverStrategy.onSyncResult(params, syncCommand, checkSyncRequired)
                    } else if (command is DatabaseCommand<*, *, *>
                            && result is CommandResult.CommonResponse<*, *>
                            && !result.isSuccessful) {
                        databaseStrategy.onResult(params, result)
                    }
                }
            }
        }
    }

    /**
     * Content types come from the database strategy, not from the local repository.
     */
    override fun getContentTypes(): Array<String> = databaseStrategy.contentTypes

}
