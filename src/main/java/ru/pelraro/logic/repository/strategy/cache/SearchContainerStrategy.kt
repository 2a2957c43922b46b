/*
 * Counts and loads mail items for a MailboxSearch from the local data cache. countEntries works
 * from the search's server and loaded counters. loadEntries turns the search into a cache query
 * through MailboxSearchVisitor, leaves out restricted folders and applies the limit. It then
 * returns the rows in an already-completed future. No network call is made here; results are
 * whatever the cache holds, or an empty list when the query is too narrow.
 */
package ru.pelraro.logic.repository.strategy.cache

import android.text.TextUtils
import ru.pelraro.data.cache.CacheColumn
import ru.pelraro.data.cache.CacheItem
import ru.pelraro.data.cache.CacheQuery
import ru.pelraro.data.cache.QueryParts
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.MailboxSearchVisitor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItem2 as MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class SearchContainerStrategy(private val dataManager: CommonDataManager) : EntryStore<MailboxSearch, MailListItem<*>> {

    override fun countEntries(accessHolder: AccessCallBackHolder, containerId: MailboxSearch): Int {
        // With no server results but items already loaded, report more entries than were loaded
        return when {
            // Example: serverItemsCount 0 and loadedItemsCount 25 gives 35. An uninitialized
            // search with nothing loaded gives -1.
            containerId.serverItemsCount == 0 && containerId.loadedItemsCount > 0 -> containerId.loadedItemsCount + 10
            containerId.isInitialized -> containerId.serverItemsCount
            else -> -1
        }
    }

    override fun loadEntries(accessHolder: AccessCallBackHolder, containerId: MailboxSearch, limit: Int): ObservableFuture<List<MailListItem<*>>> {
        val content = dataManager.currentProfile
        val login = content.profile.login
        // acceptVisitor hands back the visitor, which is cast so its query builder can be read;
        // any other returned type throws ClassCastException.
        val visitor = containerId.acceptVisitor(MailboxSearchVisitor(login)) as MailboxSearchVisitor
        val builder = visitor.queryBuilder
        addRestrictedFolderFilters(accessHolder, builder)
        builder.limit(limit)
        val query = builder.build()
        // The cache is queried only when needsServerQuery accepts the query; otherwise an empty
        // list comes back without touching the cache.
        val list = if (needsServerQuery(query)) {
            val cache = dataManager.dataCache
            cache.mailItemsCache().select(query)
        } else {
            listOf()
        }
        return AlreadyDoneObservableFuture(list)
    }

    private fun addRestrictedFolderFilters(accessHolder: AccessCallBackHolder, builder: CacheQuery.CacheQueryBuilder) {
        val content = dataManager.currentProfile
        val folders = dataManager.getFolders(accessHolder)
        for (mailBoxFolder in folders) {
            val folderId = mailBoxFolder.id
            val accessFolder = content.getFolder(folderId)
            // A folder is left out when it is marked restricted and the profile either does not
            // know it or holds a non-empty access status for it.
            if (mailBoxFolder.isAccessRestricted && (accessFolder == null || !TextUtils.isEmpty(accessFolder.accessStatus))) {
                builder.whereNotEquals(CacheColumn.FOLDER, mailBoxFolder.id)
            }
        }
    }

    /**
     * Example: one equality plus one not-equal condition gives false. Two equalities, any LIKE or
     * IN condition, or two not-equal conditions give true.
     */
    private fun needsServerQuery(query: QueryParts<CacheItem<*, *>>): Boolean = query.equalConditions().size > 1 || query.likeConditions().size > 0
            || query.inConditions().size > 0 || query.notEqualConditions().size > 1
}
