/*
 * Carries one thread's screen data between Android components as a Parcelable data class.
 * writeToParcel and the private Parcel constructor are written by hand and must read and write the
 * same fields in the same order; the CREATOR companion links them. The copy constructor duplicates
 * the order items list so the new model has a list of its own.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * What the thread screen shows of one thread in one folder: its header, the shop order and the
 * last message the fast reply answers.
 */
data class ThreadModel(
    val accountName: String,
    val mailThreadId: String,
    val subject: String?,
    val folderId: Long,
    val isFlagged: Boolean,
    val isUnread: Boolean,
    val orderDeliveryDate: Long,
    val orderUrl: String?,
    val orderShopUrl: String?,
    val orderItems: List<OrderItemImpl>,
    val mailPaymentsMeta: String?,
    val lastMessageId: String?,
    val hasSmartReply: Boolean,
    val transactionCategory: MailItemTransactionCategory?
) : Parcelable {

    /**
     * orderItems goes into a new ArrayList, so the copy's list is separate; the OrderItemImpl
     * objects inside it are shared.
     */
    constructor(other: ThreadModel) : this(
        other.accountName, other.mailThreadId, other.subject, other.folderId, other.isFlagged,
        other.isUnread, other.orderDeliveryDate, other.orderUrl, other.orderShopUrl,
        ArrayList(other.orderItems), other.mailPaymentsMeta, other.lastMessageId,
        other.hasSmartReply, other.transactionCategory
    )

    /**
     * Reads fields in exactly the order writeToParcel writes them. The !! on the first two strings
     * throws if null was written, to match their non-null types, and each boolean comes back true
     * only for the int 1.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        OrderItemImpl.readOrderItemsFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readString()?.let { MailItemTransactionCategory.valueOf(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountName)
        parcel.writeString(mailThreadId)
        parcel.writeString(subject)
        parcel.writeLong(folderId)
        parcel.writeInt(if (isFlagged) 1 else 0)
        parcel.writeInt(if (isUnread) 1 else 0)
        parcel.writeLong(orderDeliveryDate)
        parcel.writeString(orderUrl)
        parcel.writeString(orderShopUrl)
        // The order items are written in the middle of the sequence, so OrderItemImpl's read must
        // take exactly what this write puts, or every field after it is read out of place.
        OrderItemImpl.writeOrderItemsListToParcel(orderItems, parcel)
        parcel.writeString(mailPaymentsMeta)
        parcel.writeString(lastMessageId)
        parcel.writeInt(if (hasSmartReply) 1 else 0)
        // A null category is written as a null string and read back as null. Otherwise the
        // constant's name is written, and valueOf on the reading side needs that same constant to
        // exist.
        parcel.writeString(transactionCategory?.name)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * by name when it rebuilds a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<ThreadModel> {
        override fun createFromParcel(parcel: Parcel): ThreadModel = ThreadModel(parcel)

        override fun newArray(size: Int): Array<ThreadModel?> = arrayOfNulls(size)
    }
}
