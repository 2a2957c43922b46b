/*
 * Loads a page of cached entries for an id and hands them to a subclass together with two counts.
 * load asks the EntryStore for up to count entries, observes the result on
 * Schedulers.mainThread(), then runs the rest inside an AccessAction from the
 * ContentActionFactory. Inside that action the access checker runs, the store's total count for
 * the id is read, and fetchItems receives both that total and countItems of the loaded list.
 * Subclasses decide how to report to the listener.
 */
package ru.pelraro.listing.loading.source

import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.listing.loading.LoaderListener
import ru.pelraro.access.LongIdAccessChecker
import ru.pelraro.logic.content.AccessAction
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore
import ru.pelraro.mailbox.cmd.Schedulers

internal abstract class AttachActionsAdapter<T : MailItem2<*>, ID, R>(private val cacheStrategy: EntryStore<ID, T>,
                                                                        private val dataManager: MailContentManager,
                                                                        private val accessorFactory: ContentActionFactory) : AppSettings<ID, R> {
    override fun load(holder: AccessCallBackHolder, id: ID, refresh: Boolean, count: Int, listener: LoaderListener<R>) {
        cacheStrategy.loadEntries(holder, id, count)
                .observe(Schedulers.mainThread(), object : ThrowingFutureObserver<List<T>>() {
                    override fun onDone(items: List<T>?) {
                        // A null result from the store ends the load here, and the listener is not
                        // called for this request.
                        if (items != null) {
                            accessWithHolder(holder, items, id, listener, refresh)
                        }
                    }
                })
    }

    private fun accessWithHolder(holder: AccessCallBackHolder, items: List<T>, id: ID,
                                 listener: LoaderListener<R>, refresh: Boolean) {
        accessorFactory.create(holder).perform(AccessAction { accessHolderInner -> loadForHolder(accessHolderInner, id, items, listener, refresh) })
    }

    private fun loadForHolder(holder: AccessCallBackHolder, id: ID,
                              items: List<T>, listener: LoaderListener<R>, refresh: Boolean) {
        // Runs before the count is read, so if the check throws, neither countEntries nor
        // fetchItems is reached.
        LongIdAccessChecker(dataManager.applicationContext, dataManager).runCheckAccess(holder, dataManager.mailboxContext.profile)
        val cacheCount = cacheStrategy.countEntries(holder, id).toLong()
        fetchItems(id, refresh, items, cacheCount, countItems(items), listener)
    }

    protected abstract fun fetchItems(id: ID, refresh: Boolean,
                                      items: List<T>, cacheCount: Long,
                                      itemsCount: Long, listener: LoaderListener<R>)

    protected abstract fun countItems(items: List<T>): Long

    /**
     * True for Long ids that FolderTypes marks virtual and for any MailboxSearch id; ids of any
     * other type are never virtual.
     */
    protected fun isVirtualId(id: ID): Boolean = ((id is Long) && FolderTypes.isVirtual(id)) || id is MailboxSearch
}
