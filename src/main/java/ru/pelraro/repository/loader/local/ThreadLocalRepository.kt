package ru.pelraro.repository.loader.local

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cache.CacheColumn
import ru.pelraro.data.cache.CacheQuery
import ru.pelraro.data.cmd.database.LoadEntitiesInFolderFromReferencesCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.listing.loading.ListCacheStrategy
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.utils.Locator

/**
 * The cached side of a folder's list (plain, threaded or with meta threads): the account's cached
 * letters of the folder, read as ListCacheStrategy reads a list; the Inbox's threads with its
 * stored meta threads.
 */
class ThreadLocalRepository(context: Context, dataManager: CommonDataManager) :
    LocalRepository<Long, List<MailItem2<*>>> by ListCacheStrategy<MailItem2<*>, Long>(
        dataManager, ContentActionFactory(dataManager), FolderEntries(context, dataManager)) {

    private class FolderEntries(private val context: Context, private val dataManager: CommonDataManager) : EntryStore<Long, MailItem2<*>> {

        /**
         * The letters the folder holds as last synced; -1 when the folder is not known.
         */
        override fun countEntries(accessHolder: AccessCallBackHolder, folderId: Long): Int =
            dataManager.getFolders(accessHolder).firstOrNull { it.id == folderId }?.messagesCount ?: -1

        override fun loadEntries(accessHolder: AccessCallBackHolder, folderId: Long, limit: Int): ObservableFuture<List<MailItem2<*>>> {
            val builder = CacheQuery.CacheQueryBuilder()
            builder.whereEquals(CacheColumn.FOLDER, folderId)
            builder.whereEquals(CacheColumn.ACCOUNT, dataManager.currentProfile.profile.login)
            builder.limit(limit)
            val login = dataManager.currentProfile.profile.login
            // A threaded folder lists its threads: their representations in the folder, which the
            // cache keeps beside the letters, newest first; any other folder lists its letters, newest first.
            if (ThreadPreferenceActivity.isThreadsEnabled(context, login) && MailBoxFolder.isThreadEnabled(folderId)) {
                val threads: List<MailItem2<*>> = dataManager.dataCache.getAll(MailThreadRepresentation::class.java)
                    .filter { it.folderId == folderId && it.mailThread?.accountName == login }
                // The Inbox lists its meta threads (the stored groups its references name) among its
                // threads, by date (a meta thread's is in seconds).
                if (folderId == 0L && ThreadPreferenceActivity.isMetaThreadsEnabled(context, login)) {
                    return LoadEntitiesInFolderFromReferencesCommand(context, LoadEntitiesInFolderFromReferencesCommand.Params(login, 0L, false, limit, false))
                        .execute(Locator.locate(context, RequestArbiter::class.java))
                        .map { response -> (threads + response.items.filterIsInstance<MetaThread>())
                            .sortedByDescending { (it as? MetaThread)?.date?.times(1000) ?: (it as MailThreadRepresentation).date.time }.take(limit) }
                }
                return AlreadyDoneObservableFuture(threads.sortedByDescending { (it as MailThreadRepresentation).date }.take(limit))
            }
            val letters: List<MailItem2<*>> = dataManager.dataCache.mailItemsCache().select(builder.build())
                .sortedByDescending { (it as? MailMessage)?.date }
            return AlreadyDoneObservableFuture(letters.take(limit))
        }
    }
}
