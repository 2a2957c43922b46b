/*
 * Answers a list load request either at once or after an item check command. When isCached(id) is
 * false, the listener gets the items straight away with the last ListState flag set to false.
 * Otherwise CheckItemsCommand runs through the RequestArbiter, and its Boolean result becomes that
 * flag, delivered on the main thread. Only the latest check future is kept, in currentTask, and
 * starting a new remote load cancels the previous one.
 */
package ru.pelraro.listing.loading

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.loader.RepositoryListener as AttachActionsAdapter
import ru.pelraro.logic.cmd.CheckItemsCommand
import ru.pelraro.logic.content.ListState
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

class ListCacheStrategy<T : MailItem2<*>, ID>(private val dataManager: MailContentManager,
                                              accessorFactory: ContentActionFactory,
                                              cacheStrategy: EntryStore<ID, T>)
    : CachedListLoader<T, ID>(cacheStrategy, dataManager, accessorFactory) {

    /**
     * Future of the most recent check. It is replaced on each remote load and is null before the
     * first one.
     */
    private var currentTask: ObservableFuture<Boolean>? = null

    override fun loadItems(id: ID, forceFetch: Boolean, items: MutableList<T>,
                           indexFrom: Long, indexTo: Long, listener: AttachActionsAdapter<MutableList<T>>) {
        // more is true for a reversed range or a start of -1. For example, indexFrom 20 with
        // indexTo 10 gives true, while 0 to 10 gives false.
        val more = indexFrom > indexTo || indexFrom == -1L
        if (!isCached(id)) {
            listener.onItemsLoaded(indexFrom,
                    items,
                    more,
                    ListState(!items.isEmpty(),
                            shouldNotify(more, items),
                            false))
        } else {
            loadItemsFromRemote(items, indexFrom, more, listener)
        }
    }

    override fun count(items: MutableList<T>): Long = items.size.toLong()
    private fun loadItemsFromRemote(items: MutableList<T>,
                                    indexFrom: Long,
                                    more: Boolean,
                                    listener: AttachActionsAdapter<MutableList<T>>
    ) {
        // Cancels the previous check, if any, before a new one starts, so only the newest future
        // is observed.
        currentTask?.cancel()
        val app = Locator.locate(dataManager.application, RequestArbiter::class.java)
        val command = CheckItemsCommand(items)
        val future = command.execute(app)
        // The observer runs on the main thread and passes the check's result as the third
        // ListState argument.
        currentTask = future.observe(Schedulers.mainThread(), object : ThrowingFutureObserver<Boolean?>() {
            override fun onDone(b: Boolean?) {
                listener.onItemsLoaded(
                        indexFrom,
                        items,
                        more,
                        ListState(
                                !items.isEmpty(),
                                shouldNotify(more, items),
                                b!!))
            }
        })
    }

    /**
     * False only when more is false and items is empty.
     */
    private fun shouldNotify(more: Boolean, items: MutableList<T>) = more || !items.isEmpty()
}
