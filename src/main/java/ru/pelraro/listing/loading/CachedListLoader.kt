package ru.pelraro.listing.loading

import ru.pelraro.access.LongIdAccessChecker
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.loader.RepositoryListener
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.repository.loader.local.LocalRepository

/**
 * The local side of a list repository: reads up to limit entries of the id from the cache store,
 * then, under an access check run with the holder the accessor hands out, counts the cached
 * entries and hands items and counts to a subclass through loadItems.
 */
abstract class CachedListLoader<T : MailItem2<*>, ID>(private val cacheStrategy: EntryStore<ID, T>,
                                                      private val dataManager: MailContentManager,
                                                      private val accessorFactory: ContentActionFactory)
    : LocalRepository<ID, List<T>> {

    /**
     * A null read ends the load without telling the listener.
     */
    override fun observe(accessCallBackHolder: AccessCallBackHolder, id: ID, refresh: Boolean, limit: Int,
                         listener: RepositoryListener<List<T>>) {
        cacheStrategy.loadEntries(accessCallBackHolder, id, limit)
                .observe(Schedulers.mainThread(), object : ThrowingFutureObserver<List<T>>() {
                    override fun onDone(items: List<T>?) {
                        if (items != null) {
                            accessorFactory.create(accessCallBackHolder).execute { holder ->
                                loadForHolder(holder, id, items.toMutableList(), listener, refresh)
                            }
                        }
                    }
                })
    }

    /**
     * The profile check runs before the cache count is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadForHolder(holder: AccessCallBackHolder, id: ID, items: MutableList<T>,
                              listener: RepositoryListener<List<T>>, refresh: Boolean) {
        LongIdAccessChecker(dataManager.application, dataManager).check(holder, dataManager.currentProfile.profile)
        val cacheCount = cacheStrategy.countEntries(holder, id).toLong()
        loadItems(id, refresh, items, cacheCount, count(items), listener as RepositoryListener<MutableList<T>>)
    }

    /**
     * indexFrom is the number of entries cached for the id (-1 when unknown), indexTo the number
     * read.
     */
    protected abstract fun loadItems(id: ID, forceFetch: Boolean, items: MutableList<T>,
                                     indexFrom: Long, indexTo: Long, listener: RepositoryListener<MutableList<T>>)

    protected abstract fun count(items: MutableList<T>): Long

    /**
     * True for Long ids of virtual folders and for any search: their items are checked before
     * they are reported.
     */
    protected fun isCached(id: ID): Boolean = ((id is Long) && FolderTypes.isVirtual(id)) || id is MailboxSearch
}
