/*
 * Carries a processed-incoming-call push (account, room URL, reason and an event id handed to
 * PushMessage) through Android parcels, and hands itself to a visitor for handling.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable

import ru.pelraro.mailbox.cmd.ObservableFuture

data class IncomingCallProcessedPush(val account: String, val roomUrl: String, val reason: String, private val pushEventId: Int) :
    PushMessage(pushEventId) {

    /**
     * Reads in the exact order writeToParcel writes: three strings, then the int; `!!` throws if a
     * string reads back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * Double dispatch: the compiler picks the visit overload for this type.
     */
    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> {
        return visitor.visit(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(roomUrl)
        parcel.writeString(reason)
        parcel.writeInt(pushEventId)
    }

    companion object CREATOR : Parcelable.Creator<IncomingCallProcessedPush> {
        override fun createFromParcel(parcel: Parcel): IncomingCallProcessedPush {
            return IncomingCallProcessedPush(parcel)
        }

        override fun newArray(size: Int): Array<IncomingCallProcessedPush?> {
            return arrayOfNulls(size)
        }
    }
}
