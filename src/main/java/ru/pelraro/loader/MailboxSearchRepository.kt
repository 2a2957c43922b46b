/*
 * Overrides only next-page loading for mailbox searches, so that path follows the CommandChain,
 * ServerCommandKey and result-callback route that BaseRepository uses for the first page, not the
 * CacheAwareLoadCommand route. First-page loading and observation are inherited unchanged.
 */
package ru.pelraro.loader

import android.content.Context
import ru.pelraro.data.cmd.server.CommandChain
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.ServerCommandKey
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MailCommandResultListener
import ru.pelraro.logic.content.impl.command.AccessCallbackCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.repository.loader.local.LocalRepository
import ru.pelraro.access.AccessChecker
import ru.pelraro.loader2.LoadMailsHandler
import ru.pelraro.sync.SyncHandler

class MailboxSearchRepository<R>(context: Context, dataManager: CommonDataManager, accessChecker: AccessChecker<MailboxSearch>, localRepository: LocalRepository<MailboxSearch, R>, serverStrategy: SyncHandler<MailboxSearch>, databaseStrategy: LoadMailsHandler<MailboxSearch>)
    : BaseRepository<MailboxSearch, R>(context, dataManager, accessChecker, localRepository, serverStrategy, databaseStrategy) {
    @Throws(AccessibilityException::class)
    override fun loadNextPage(accessCallBackHolder: AccessCallBackHolder, queryParam: MailboxSearch, requestInitiator: RequestInitiator, offset: Int, limit: Int, callback: MailContentManager.Handler2<MailContentManager.HeaderEventListener>) {
        val mailboxContext = dataManager.mailboxContext
        val profile = mailboxContext.getProfile()
        // Access is checked against the profile alone, without the search query that the base
        // class passes to checkAccess.
        accessChecker.check(accessCallBackHolder, profile)
        // Non-positive limits fall back to 60, so 0 becomes 60 while 30 stays 30.
        val actualLimit = if (limit <= 0) 60 else limit
        val params = LoadMailsParams(mailboxContext, queryParam, offset, actualLimit)
        // Passes false to createSyncCommand where the base class passes true; the wrapper is kept
        // so that createCallback can match it by identity.
        val serverCommandKey = ServerCommandKey(context, mailboxContext, serverStrategy.createSyncCommand(params, requestInitiator, false))
        val cacheCommand: Command<*, *> = databaseStrategy.createCommand(params)
        val chain = CommandChain(cacheCommand, serverCommandKey)
        val listener = MailCommandResultListener(dataManager, callback)
        val accessCommand = AccessCallbackCommand(accessCallBackHolder, profile, dataManager, listener)
        // With checkSyncRequired false, sync results reach onSyncResult with the same flag that
        // the base next-page listener uses.
        val commandCallback = createCallback(chain, cacheCommand, serverCommandKey, params, false)
        dataManager.executeWithListeners(chain, accessCommand, commandCallback)
    }
}
