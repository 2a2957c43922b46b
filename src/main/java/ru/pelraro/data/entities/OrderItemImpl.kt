/*
 * Stores an order item as an ORMLite row linked to a parent MailThread by a foreign column, and
 * moves it across Android Parcels. writeToParcel puts four strings, the id and a flag, then writes
 * the parent thread only when the flag holds and a thread is set. The Parcel constructor reads
 * these back in the same order and adds the item to the thread's orderItems. The companion list
 * helpers parcel only one shared thread, so a list comes back only through its thread.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.ui.fragments.adapter.order.OrderItem

@DatabaseTable(tableName = "order_item")
data class OrderItemImpl(
    @DatabaseField(columnName = "account") val account: String = "",

    // The stored column names of name and itemUrl are swapped relative to the properties.
    @DatabaseField(columnName = "itemUrl") override var name: String = "",
    @DatabaseField(columnName = "name") override var itemUrl: String = "",
    @DatabaseField(columnName = "img") override var imageUrl: String = ""
) : RawId<Int>, Serializable, Parcelable, OrderItem, Comparable<OrderItemImpl> {
    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Int = 0

    var parcelParent = true

    @DatabaseField(
        columnName = "mail_thread",
        foreign = true,
        indexName = "mail_thread_representation_thread_index",
        foreignAutoRefresh = true,
        maxForeignAutoRefreshLevel = 1
    )
    var mailThread: MailThread? = null

    /**
     * Reads must follow writeToParcel's order exactly. The first four strings fill account, name,
     * itemUrl and imageUrl, and a null string throws at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
        id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if(parcelParent) {
            mailThread = parcel.readParcelable(MailThread::class.java.classLoader)
            mailThread?.orderItems?.add(this)
        }
    }

    /**
     * copy() takes only constructor properties, so the copy has id 0, parcelParent true and no
     * mailThread.
     */
    fun createCopy():OrderItemImpl{
        return copy()
    }

    override fun getGeneratedId(): Int? = id

    override fun setGeneratedId(generatedId: Int) {
        id = generatedId
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(name)
        parcel.writeString(itemUrl)
        parcel.writeString(imageUrl)
        parcel.writeInt(id)
        // The parent thread is written only when requested and present
        parcelParent = parcelParent && mailThread != null
        parcel.writeInt(if (parcelParent) 1 else 0)
        if(parcelParent) {
            mailThread?.setSkipOrderItemIndexParcel(this)
            parcel.writeParcelable(mailThread, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Orders by generated id alone, so items not yet saved all have id 0 and compare as equal.
     */
    override fun compareTo(other: OrderItemImpl): Int {
        return id.compareTo(other.id)
    }

    companion object CREATOR : Parcelable.Creator<OrderItemImpl> {
        override fun createFromParcel(parcel: Parcel): OrderItemImpl {
            return OrderItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<OrderItemImpl?> {
            return arrayOfNulls(size)
        }

        fun readOrderItemsFromParcel(parcel: Parcel): List<OrderItemImpl> =
            parcel.readParcelable<MailThread>(MailThread::class.java.classLoader)?.orderItems ?: emptyList()

        /**
         * Writes only the thread of the first item that has one, with flags 0. An empty list, or a
         * list with no item holding a thread, writes null, which readOrderItemsFromParcel turns
         * into an empty list.
         */
        fun writeOrderItemsListToParcel(orderItems: List<OrderItemImpl>, parcel: Parcel) =
            parcel.writeParcelable(orderItems.firstOrNull{ it.mailThread != null }?.mailThread, 0)
    }
}
