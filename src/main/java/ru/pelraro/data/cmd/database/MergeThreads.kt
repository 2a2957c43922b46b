/*
 * Merges a chunk of mail threads for one folder into the database through MergeThreadsDelegate,
 * which also receives the representation and message DAOs, the key range and an order delegate.
 * Order items are merged only when withOrders is set; otherwise a no-op delegate leaves them
 * alone. The params hand out copied threads, so the merge works on its own objects. The boolean
 * result of the base merge is wrapped as a MergeResult without groups.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MergeThreads", logLevel = Level.D)
class MergeThreads(context: Context, params: ThreadParams) : MergeChunkToDb<MergeThreads.ThreadParams, MailThread, Int>(context, MailThread::class.java, params) {

    override fun createMerger(dao: Dao<MailThread, Int>): ContentMerger.MergerBase<String, MailThread> = MergeThreadsDelegate(dao,
            getDao(MailThreadRepresentation::class.java),
            getDao(MailMessage::class.java),
            params.account,
            params.folderId,
            params.endKey,
            params.startKey,
            if (params.withOrders) OrderItemsDelegate(getDaoForClass(OrderItemImpl::class.java)) else NoOpDelegate())

    /**
     * The base result's data must be a non-null Boolean. A null fails at the non-null assertion,
     * and any other type fails at the cast.
     */
    override fun request(dao: Dao<MailThread, Int>): CommonResponse<MailThread, Int> = CommonResponse(MergeResult((super.request(dao).data as Boolean?)!!))

    /**
     * Reports only whether the merge changed anything, and always returns an empty group list.
     */
    class MergeResult(private val changed: Boolean) : MergeGroupsResult<Any> {
        override fun isChanged() = changed

        override fun getGroups() = emptyList<MergeGroup<Any>>()
    }

    class ThreadParams(items: List<MailThread>, val folderId: Long, account: String,
                       removeOther: Boolean, separateAccountDatabase: Boolean, val withOrders: Boolean)
        : MergeChunkToDb.Params<MailThread>(items, account, removeOther, separateAccountDatabase, null, null) {
        // Returns copies of the threads together with their representations and order items
        override fun getItems() = super.getItems()
                .map {
                    MailThread().apply {
                        mapFrom(it, this)
                        // Each representation goes through the MailThreadRepresentation
                        // constructor and each order item through createCopy, so the copy gets its
                        // own collections instead of the source's.
                        mailThreadRepresentations = HashSet(it.mailThreadRepresentations.map {
                            MailThreadRepresentation(it)
                        })
                        orderItems = it.orderItems.map { it.createCopy() }
                    }
                }

        /**
         * Only folderId is added to the base params comparison. withOrders is not compared, so
         * params that differ only in it count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ThreadParams) return false
            if (!super.equals(other)) return false
            if (folderId != other.folderId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + folderId.hashCode()
            return result
        }
    }

    /**
     * Chosen when withOrders is false. Both methods are empty, so stored order items and order
     * fields stay as they are.
     */
    class NoOpDelegate : MergeThreadsDelegate.OrderDelegate {
        override fun replaceOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread) {

        }

        override fun copyOrderData(from: MailThread, to: MailThread) {

        }

    }

    class OrderItemsDelegate(private val orderItemDao: Dao<OrderItemImpl, Any>) : MergeThreadsDelegate.OrderDelegate {

        /**
         * Deletes every stored order item of oldThread, then inserts the given items. An
         * SQLException is logged and rethrown, so the merge fails.
         */
        override fun replaceOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread) {
            try {
                val deleteBuilder = orderItemDao.deleteBuilder()
                deleteBuilder.where().eq("mail_thread", oldThread.generatedId)
                deleteBuilder.delete()
                items.forEach {
                    // Each item is linked to the old thread before insertion, so the new rows
                    // point at the same thread id that the delete used.
                    it.mailThread = oldThread
                    orderItemDao.create(it)
                }
            } catch (e: SQLException) {
                log.e("Failed to merge order items", e)
                throw e
            }
        }

        /**
         * Order data is copied only when the source has order items. An empty list leaves the
         * target's items and both URLs unchanged.
         */
        override fun copyOrderData(from: MailThread, to: MailThread) {
            if (from.orderItems.isNotEmpty()) {
                to.orderItems = from.orderItems
                to.orderUrl = from.orderUrl
                to.orderShopUrl = from.orderShopUrl
            }
        }

    }

    companion object {
        private val log = Log.getLog(MergeThreads::class.java)
    }
}
