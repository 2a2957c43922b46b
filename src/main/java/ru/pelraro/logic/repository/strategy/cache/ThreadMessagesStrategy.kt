/*
 * Gives the messages of one thread, keyed by thread id string. countEntries reads the thread's
 * actual message count from the data manager, or returns -1 when no thread is found. loadEntries
 * queries the mail items cache by thread id and the current account and leaves out five fixed
 * folder ids. It then applies the limit and wraps the rows in an already-completed future.
 */
package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.cache.CacheColumn
import ru.pelraro.data.cache.CacheQuery
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class ThreadMessagesStrategy(private val dataManager: CommonDataManager) : EntryStore<String, MailMessage> {

    override fun countEntries(accessHolder: AccessCallBackHolder, containerId: String): Int {
        return dataManager.findThread(accessHolder, containerId)?.actualMessagesCount ?: -1
    }

    override fun loadEntries(accessHolder: AccessCallBackHolder, containerId: String, limit: Int): ObservableFuture<List<MailMessage>> {
        val content = dataManager.currentProfile
        val login = content.profile.login
        val cache = dataManager.dataCache

        val builder = CacheQuery.CacheQueryBuilder()
        builder.whereEquals(CacheColumn.THREAD, containerId)
        // Also filtering by the current login keeps threads with the same id in other accounts out
        // of the result.
        builder.whereEquals(CacheColumn.ACCOUNT, login)
        // Messages from these folders are left out of the thread
        builder.whereNotEquals(CacheColumn.FOLDER, 500002L)
        builder.whereNotEquals(CacheColumn.FOLDER, 950L)
        builder.whereNotEquals(CacheColumn.FOLDER, 500001L)
        builder.whereNotEquals(CacheColumn.FOLDER, 500006L)
        builder.whereNotEquals(CacheColumn.FOLDER, 500009L)
        // The limit applies after all filters, so excluded folders never take up result slots.
        builder.limit(limit)

        val list = cache.mailItemsCache().select(builder.build())
        return AlreadyDoneObservableFuture(list)
    }

}
