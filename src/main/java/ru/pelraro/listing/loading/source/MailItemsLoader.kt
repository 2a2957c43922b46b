/*
 * Reports a loaded page of cached mail items and chooses one of three ways to finish the load.
 * fetchItems first derives hasMoreItems from the cache total and the page size. It then fetches
 * thread counts for refreshed incoming folders, reports at once for ordinary folders, or runs a
 * count command for virtual ids and searches. Every path builds an ItemsPage and a ListState whose
 * second flag comes from hasChanges, and the asynchronous paths report from callbacks observed on
 * Schedulers.mainThread().
 */
package ru.pelraro.listing.loading.source

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.listing.loading.LoaderListener
import ru.pelraro.logic.cmd.CheckItemsCommand as CountItemsCommand
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.ItemsCounts
import ru.pelraro.logic.content.ItemsPage
import ru.pelraro.logic.content.ItemsStore
import ru.pelraro.logic.content.ListState
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItem2 as MailItem
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

internal class MailItemsLoader<T : MailItem<*>, ID>(private val dataManager: MailContentManager,
                                                    accessorFactory: ContentActionFactory,
                                                    cacheStrategy: EntryStore<ID, T>) : AttachActionsAdapter<T, ID, ItemsPage<T>>(cacheStrategy, dataManager, accessorFactory) {
    private val itemsStore: ItemsStore = dataManager.settingsStore
    /**
     * Holds the latest virtual-id count request so that a new request can cancel it first; it is
     * the only state kept between loads.
     */
    private var countFuture: ObservableFuture<Boolean>? = null

    override fun fetchItems(id: ID, refresh: Boolean, items: List<T>, cacheCount: Long, itemsCount: Long, listener: LoaderListener<ItemsPage<T>>) {
        // False only when the cache total is known and no larger than the page. Cache 20 with page
        // 20 gives false; cache 50 with page 20, or cache -1, gives true.
        val hasMoreItems: Boolean = !(cacheCount <= itemsCount && cacheCount != -1L)
        if (shouldLoadCounts(id, refresh)) {
            loadWithCounts(items, cacheCount, hasMoreItems, listener)
        } else if (!isVirtualId(id)) {
            val page = ItemsPage(items)
            listener.onLoaded(cacheCount, page, hasMoreItems, ListState(items.isNotEmpty(), hasChanges(hasMoreItems, page), false))
        } else {
            countItemsAsync(items, cacheCount, hasMoreItems, listener)
        }
    }

    private fun countItemsAsync(items: List<T>, cacheCount: Long, hasMoreItems: Boolean, listener: LoaderListener<ItemsPage<T>>) {
        countFuture?.cancel()
        countFuture = CountItemsCommand(items).execute(Locator.locate(dataManager.applicationContext, RequestArbiter::class.java)).observe(Schedulers.mainThread(), object : ThrowingFutureObserver<Boolean>() {
            override fun onDone(countResult: Boolean?) {
                val page = ItemsPage(items)
                // The third ListState flag is the count command's result, while the other two
                // paths pass false.
                listener.onLoaded(cacheCount, page, hasMoreItems, ListState(items.isNotEmpty(), hasChanges(hasMoreItems, page), countResult!!))
            }
        })
    }

    override fun countItems(items: List<T>): Long {
        return items.size.toLong()
    }

    /**
     * All three must hold: a Long id that FolderTypes calls incoming, threads enabled, and refresh
     * set to true.
     */
    private fun shouldLoadCounts(id: ID, refresh: Boolean): Boolean = ((id is Long) && FolderTypes.isIncoming(id))
            && dataManager.isThreadsEnabled && refresh

    private fun loadWithCounts(items: List<T>, cacheCount: Long,
                               hasMoreItems: Boolean, listener: LoaderListener<ItemsPage<T>>) {
        itemsStore.fetchCounts(items)
                .observe(Schedulers.mainThread(), object : ThrowingFutureObserver<Any?>() {
                    override fun onDone(countStatus: Any?) {
                        // Falls back to empty counts with zero when the status is not OK or
                        // carries no ItemsCounts, so the page is still reported.
                        val counts = countStatus.toCounts
                        val page = ItemsPage(items, counts)
                        listener.onLoaded(cacheCount, page, hasMoreItems,
                                ListState(items.isNotEmpty(), hasChanges(hasMoreItems, page), false))
                    }
                })
    }

    private val Any?.toCounts: ItemsCounts
        get() {
            if (this is CommandStatus.OK<*>) {
                val data = data
                if (data is ItemsCounts) {
                    return data
                }
            }
            return ItemsCounts(emptyList(), emptyList(), 0)
        }

    private fun hasChanges(hasMoreItems: Boolean, page: ItemsPage<T>): Boolean {
        val counts = page.counts
        // True when more items remain, when the page is non-empty, or when attached counts list
        // any items; for a page built without counts, the null check skips the last test.
        return hasMoreItems || page.items.size > 0 || counts != null && counts.items.size > 0
    }
}
