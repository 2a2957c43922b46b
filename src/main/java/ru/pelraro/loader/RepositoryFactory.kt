/*
 * Builds the repository for each mail listing, and every call constructs a new access checker,
 * local repository and strategy objects from the shared context, data manager and action factory.
 * The thread, folder and meta-thread repositories, keyed by Long ids, share the same checker type,
 * ThreadLocalRepository and FolderCountHandler, and differ only in their SyncHandler. The message
 * and mailbox-search repositories use AccessCheckerBase with their own local and strategy pairs.
 * The search repository is a ThreadRepresentationRepository built without sync or database
 * strategies.
 */
package ru.pelraro.loader

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.SearchContainerStrategy
import ru.pelraro.logic.repository.strategy.cache.ThreadMessagesStrategy
import ru.pelraro.listing.loading.ListCacheStrategy
import ru.pelraro.repository.loader.local.MessageLocalRepository
import ru.pelraro.repository.loader.local.ThreadLocalRepository
import ru.pelraro.listing.loading.ThreadRepresentationRepository
import ru.pelraro.access.AccessCheckerBase
import ru.pelraro.access.LongIdAccessChecker
import ru.pelraro.loader2.FolderCountHandler
import ru.pelraro.loader2.SearchMessagesHandler
import ru.pelraro.loader2.ThreadMessagesHandler
import ru.pelraro.sync.SmartSyncHandler
import ru.pelraro.sync.SyncMessagesHandler as SyncFolderMessagesHandler
import ru.pelraro.sync.SyncSearchHandler
import ru.pelraro.sync.SyncStringMessagesHandler
import ru.pelraro.sync.SyncThreadsHandler

class RepositoryFactory(
    private val context: Context,
    private val dataManager: CommonDataManager,
    private val accessorFactory: ContentActionFactory
) {
    /**
     * Uses SmartSyncHandler as the server strategy.
     */
    fun createThreadRepository(): ContentRepository<Long, List<MailItem2<*>>> {
        return BaseRepository(
            context,
            dataManager,
            LongIdAccessChecker(context, dataManager),
            ThreadLocalRepository(
                context,
                dataManager
            ),
            SmartSyncHandler(context, dataManager),
            FolderCountHandler(context)
        )
    }

    /**
     * The same as the thread repository except for SyncMessagesHandler, which is imported under
     * the alias SyncFolderMessagesHandler.
     */
    fun createFolderRepository(): ContentRepository<Long, List<MailItem2<*>>> {
        return BaseRepository(
            context,
            dataManager,
            LongIdAccessChecker(context, dataManager),
            ThreadLocalRepository(
                context,
                dataManager
            ),
            SyncFolderMessagesHandler(context, dataManager),
            FolderCountHandler(context)
        )
    }

    /**
     * Keyed by String ids; ThreadMessagesStrategy goes to the local repository and
     * ThreadMessagesHandler supplies the database commands.
     */
    fun createMessageRepository(): ContentRepository<String, MailItem<MailMessage>> {
        return BaseRepository(
            context,
            dataManager,
            AccessCheckerBase(context, dataManager),
            MessageLocalRepository(dataManager, accessorFactory, ThreadMessagesStrategy(dataManager)),
            SyncStringMessagesHandler(context, dataManager),
            ThreadMessagesHandler(context)
        )
    }

    /**
     * Returns ThreadRepresentationRepository directly rather than a ContentRepository, and passes
     * only a context, the data manager and a checker.
     */
    fun createSearchRepository(): ThreadRepresentationRepository {
        return ThreadRepresentationRepository(context, dataManager, AccessCheckerBase(context, dataManager))
    }

    /**
     * The only method that builds the MailboxSearchRepository subclass; ListCacheStrategy fills
     * its local repository slot.
     */
    fun createMailboxSearchRepository(): ContentRepository<MailboxSearch, List<MailItem2<*>>> {
        return MailboxSearchRepository(
            context, dataManager, AccessCheckerBase(context, dataManager),
            ListCacheStrategy(
                dataManager,
                accessorFactory,
                SearchContainerStrategy(dataManager)
            ), SyncSearchHandler(context, dataManager), SearchMessagesHandler(context, dataManager)
        )
    }

    /**
     * Differs from the thread repository only in using SyncThreadsHandler.
     */
    fun createMetaThreadRepository(): ContentRepository<Long, List<MailItem2<*>>> {
       return BaseRepository(
            context,
            dataManager,
            LongIdAccessChecker(context, dataManager),
            ThreadLocalRepository(
                context,
                dataManager
            ),
            SyncThreadsHandler(context, dataManager),
            FolderCountHandler(context)
        )
    }
}
