package ru.pelraro.repository.loader.local

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.cache.CacheColumn
import ru.pelraro.data.cache.CacheQuery
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.database.references.LoadEntitiesFromReferencesDbCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.listing.loading.ListCacheStrategy
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore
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
            val login = dataManager.currentProfile.profile.login
            // A threaded folder lists its threads: their representations in the folder, which the
            // cache keeps beside the letters, newest first; any other folder lists its letters, newest first.
            if (ThreadPreferenceActivity.isThreadsEnabled(context, login) && MailBoxFolder.isThreadEnabled(folderId)) {
                val threads: List<MailItem2<*>> = dataManager.dataCache.getAll(MailThreadRepresentation::class.java)
                    .filter { it.folderId == folderId && it.mailThread?.accountName == login }.sortedByDescending { it.date }.take(limit)
                // The Inbox lists its meta threads (the stored groups its references name) among its
                // threads, by date (a meta thread's is in seconds).
                if (folderId == 0L && ThreadPreferenceActivity.isMetaThreadsEnabled(context, login)) {
                    return withFiles(login, folderId, threads) { it.getEntitiesInFolderFromReferences(login, 0L, 0, limit.toLong(), false, false) }
                        .map { response -> (threads + response.items.filterIsInstance<MetaThread>())
                            .sortedByDescending { (it as? MetaThread)?.date?.times(1000) ?: (it as MailThreadRepresentation).date.time }.take(limit) }
                }
                return withFiles(login, folderId, threads).map { threads }
            }
            val letters: List<MailItem2<*>> = dataManager.dataCache.mailItemsCache().select(builder.build())
                .sortedByDescending { (it as? MailMessage)?.date }.take(limit)
            return withFiles(login, folderId, letters).map { letters }
        }

        /**
         * On the database executor, the rows with files take their letters' stored files in the
         * folders the previews configuration enables (none while a letter's content isn't stored);
         * the response holds what [stored] reads of the references.
         */
        private fun withFiles(login: String, folderId: Long, rows: List<MailItem2<*>>,
                              stored: (LoadEntitiesFromReferencesDbCmd) -> List<MailItem2<*>> = { emptyList() }) =
            object : DatabaseCommand<Long, MailEntityReference, Int>(context, MailEntityReference::class.java, folderId) {
                override fun executeOn(dao: Dao<MailEntityReference, Int>): CommandResult.CommonResponse<MailEntityReference, Int> {
                    val loader = LoadEntitiesFromReferencesDbCmd(daoProvider, context)
                    if (ConfigurationRepositoryImpl.from(context).configuration.mailsListAttachPreviewsConfig.isEnabled(folderId)) {
                        rows.filterIsInstance<MailItem<*>>().filter { it.hasAttach() }
                            .forEach { it.attaches = loader.getAttachesForMessage(login, it.mailMessageId) }
                    }
                    return CommandResult.CommonResponse(stored(loader))
                }
            }.execute(Locator.locate(context, RequestArbiter::class.java))
    }
}
