/*
 * Caches order items by integer key. After each store it notifies observers through a URI built
 * from the item's account, its id and its thread's generated id.
 */
package ru.pelraro.data.cache

import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.MailboxContext

class OrderItemCache(mContext: MailboxContext, resourceObservable: ResourceObservable) : NotifyingCache(mContext, resourceObservable) {
    override fun put(key: Any, value: Any) {
        // The key must be a Number and the value an OrderItemImpl, or the casts throw. A Long key
        // is narrowed to Int.
        putOrderItem((key as Number).toInt(), value as OrderItemImpl)
    }

    fun putOrderItem(key: Int, item: OrderItemImpl) {
        super.put(key, item)
        val account = item.account
        val id = item.id
        // mailThread must be non-null; otherwise the !! throws after the item has already been
        // stored, and no notification is sent.
        notifyChanged(MailUriMapper.getOrderItemUri(account, id, item.mailThread!!.generatedId))
    }
}
