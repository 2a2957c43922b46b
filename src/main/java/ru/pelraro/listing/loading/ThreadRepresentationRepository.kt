/*
 * Loads a mail thread model for the current account in two asynchronous stages, and counts the
 * thread's messages. Every public method first runs accessChecker.check on the current profile,
 * which can throw AccessibilityException. loadThread creates a ThreadBuilder for the folder and
 * asks dataManager for the thread's representations. RepresentationCallback then picks the
 * representation in that folder, and its generatedId drives ThreadOrderItemsCommand, whose items
 * ThreadLoadCallback puts into the builder before building the model. onLoaded receives null if
 * loading the representations fails or no representation lies in the folder.
 */
package ru.pelraro.listing.loading

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.order.ThreadOrderItemsCommand
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.access.AccessChecker
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.CallbackFactory
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.cache.ThreadMessagesStrategy
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "LoadRepresentationRepository")
class ThreadRepresentationRepository(context: Context,
                                     private val dataManager: CommonDataManager,
                                     private val accessChecker: AccessChecker<String>) {
    companion object {
        private val LOG: Log = Log.getLog(ThreadRepresentationRepository::class.java)
    }

    /**
     * Cache over the dataManager that getFolderIndex counts entries from.
     */
    private val cacheStrategy = ThreadMessagesStrategy(dataManager)

    /**
     * Despite the name, returns the number of cached entries ThreadMessagesStrategy holds for the
     * thread, not a position.
     */
    @Throws(AccessibilityException::class)
    fun getFolderIndex(accessHolder: AccessCallBackHolder, threadId: String): Int {
        val profile = dataManager.mailboxContext.profile
        accessChecker.check(accessHolder, profile)
        return cacheStrategy.countEntries(accessHolder, threadId)
    }

    /**
     * The thread's letters of the account in the local base that are in ordinary folders: not in
     * the folders the thread leaves out of its list (ThreadMessagesStrategy).
     */
    @Throws(AccessibilityException::class)
    fun getThreadMessagesCountInOrdinaryFolders(accessHolder: AccessCallBackHolder, threadId: String): Int {
        val profile = dataManager.mailboxContext.profile
        accessChecker.check(accessHolder, profile)
        // Counts directly in the local MailMessage table instead of the cache. Thread id, login
        // and folder ids are bound through SelectArg rather than written into the query text.
        val dao = OrmContentProvider.getDataBaseHelper(dataManager.application, "com.my.mailbox.content")
                .getDao<Dao<MailMessage, String>, MailMessage>(MailMessage::class.java)
        return dao.queryBuilder().where()
                .eq(MailMessage.COL_NAME_MAIL_THREAD_ID, SelectArg(threadId))
                .and().eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(profile.login))
                .and().notIn(MailMessage.COL_NAME_FOLDER, *arrayOf(500002L, 950L, 500001L, 500006L, 500009L).map { SelectArg(it) }.toTypedArray())
                .countOf().toInt()
    }

    @Throws(AccessibilityException::class)
    fun loadThread(accessHolder: AccessCallBackHolder,
                   folderId: Long,
                   threadId: String,
                   onLoaded: (ThreadModel?) -> Unit) {
        val profile = dataManager.mailboxContext.profile
        accessChecker.check(accessHolder, profile)
        // The folder id must be set before the representations arrive, because
        // selectRepresentation matches on it.
        ThreadBuilder(profile.login, threadId).also {
            it.setFolderId(folderId)

            dataManager.loadThreads(profile.login, threadId,
                    RepresentationCallback(it, onLoaded))
        }
    }

    /**
     * Second stage: runs the order items query for the thread's generatedId on the RequestArbiter
     * and observes it on the main thread, where ThreadLoadCallback finishes the model.
     */
    private fun loadOrderItems(it: ThreadBuilder, generatedId: Int, onLoaded: (ThreadModel?) -> Unit) {
        val app = dataManager.application
        ThreadOrderItemsCommand(app, ThreadOrderItemsCommand.Params(it.getAccount(), generatedId)).run {
            val loader = execute(Locator.from(app).locate(RequestArbiter::class.java))
            loader.observe(Schedulers.mainThread(), ActionListener(ThreadLoadCallback(it, onLoaded)))
        }
    }

    /**
     * Inner class, so its listener can call the repository's loadOrderItems. Each createCallback
     * call makes a new listener bound to the same builder and onLoaded.
     */
    private inner class RepresentationCallback(private val builder: ThreadBuilder,
                                               private val onLoaded: (ThreadModel?) -> Unit)
        : CallbackFactory<MailContentManager.ThreadsListener>() {
        override fun createCallback() = object : MailContentManager.ThreadsListener {
            override fun onSuccess(representations: List<MailThreadRepresentation>) {
                // If no representation of this thread sits in the requested folder, nothing more
                // is loaded and onLoaded is called with null.
                builder.selectRepresentation(representations)?.let {
                    loadOrderItems(it, it.getGeneratedId(), onLoaded)
                } ?: onLoaded(null)
            }

            // Logs and calls onLoaded with null on failure.
            override fun onError() {
                LOG.e("Load thread representations was failed")
                onLoaded(null)
            }

        }

    }

    /**
     * Mutable accumulator for one ThreadModel that carries state across both loading stages.
     * selectRepresentation fills most fields from a single representation, setItems adds the order
     * items, and build copies whatever values are current.
     */
    class ThreadBuilder(
            private val account: String,
            private val threadId: String) {

        private var subject: String = ""
        private var folderId: Long = 0
        private var unread: Boolean = false
        private var flagged: Boolean = false
        private var orderShopUrl: String? = null
        private var orderUrl: String? = null
        private var deliveryDate: Long = 0
        /**
         * Stays 0 until a representation is selected; loadOrderItems reads it only after
         * selection.
         */
        private var generatedId: Int = 0
        private var lastMessageId: String? = null
        private var hasSmartReply: Boolean = false
        private var paymentsMeta: String? = null
        private var transactionCategory: MailItemTransactionCategory? = null
        /**
         * Empty until setItems runs, which replaces the list rather than appending to it.
         */
        private var orderItems: List<OrderItemImpl> = listOf()

        /**
         * Fields that were never set keep their defaults, such as an empty subject, zero dates and
         * null urls.
         */
        fun build() =
                ThreadModel(account, threadId, this.subject, folderId, flagged, unread, deliveryDate, orderUrl, orderShopUrl,
                        orderItems, paymentsMeta, lastMessageId, hasSmartReply, transactionCategory)

        /**
         * Returns this builder when a representation of threadId lies in folderId, else null.
         * flagged is set before the folder match, so it reflects all of the thread's
         * representations even when null is returned. For example, with two representations where
         * only one in another folder is flagged, flagged becomes true.
         */
        fun selectRepresentation(representations: List<MailThreadRepresentation>): ThreadBuilder? =
                representations
                        .filter { it.mailThread.id == threadId }
                        .apply { flagged = any { it.isFlagged } }
                        .find { it.folderId == folderId }
                        ?.let { selectedRepresentation ->
                            selectedRepresentation.mailThread.let {
                                // Order data comes from the thread, which all representations
                                // share, while subject, unread state and payments metadata come
                                // from the folder's own representation.
                                orderUrl = it.orderUrl
                                orderShopUrl = it.orderShopUrl
                                deliveryDate = it.deliveryDate
                                generatedId = it.generatedId
                            }
                            subject = selectedRepresentation.subject
                            unread = selectedRepresentation.isUnread
                            paymentsMeta = selectedRepresentation.mailPaymentsMeta
                            // Representations in these folders are skipped when picking the last message id
                            lastMessageId = selectedRepresentation
                                    .mailThread
                                    .mailThreadRepresentations
                                    .filter { it.folderId !in setOf(500002L, 950L, 500001L) }
                                    .map { it.lastMessageId }
                                    .maxOrNull() ?: selectedRepresentation.lastMessageId
                            hasSmartReply = selectedRepresentation.mailThread.hasSmartReply()
                            transactionCategory = selectedRepresentation.transactionCategory
                            // Returning this makes the non-null result signal that a match was
                            // found.
                            this
                        }

        fun getAccount(): String = account

        fun getGeneratedId(): Int = generatedId

        fun setItems(items: List<OrderItemImpl>) {
            orderItems = items
        }

        /**
         * Returns this for chaining; loadThread ignores the returned value.
         */
        fun setFolderId(folderId: Long): ThreadBuilder {
            this.folderId = folderId
            return this
        }
    }
}
