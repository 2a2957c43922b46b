/*
 * Carries a calendar push notification across process boundaries as a Parcelable. The Parcel
 * constructor and writeToParcel handle the seven fields in the same order, and CREATOR rebuilds
 * instances through that constructor. accept lets a PushMessageVisitor handle this type.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.mailbox.cmd.ObservableFuture

data class CalendarNotificationPush (private val id: String,
                                     private val event: Int,
                                     val login: String,
                                     val title: String,
                                     val msg: String,
                                     val eventUrl: String,
                                     val callUrl: String)
    : PushMessage(event) {

    /**
     * The read order must match writeToParcel exactly: id, event, login, title, msg, eventUrl,
     * callUrl. Each !! throws if a null string was read, which cannot come from this class's own
     * writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!)

    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> {
        // Double dispatch: this selects the visitor's overload for CalendarNotificationPush.
        return visitor.visit(this);
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(event)
        parcel.writeString(login)
        parcel.writeString(title)
        parcel.writeString(msg)
        parcel.writeString(eventUrl)
        parcel.writeString(callUrl)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<CalendarNotificationPush> {
        override fun createFromParcel(parcel: Parcel): CalendarNotificationPush {
            return CalendarNotificationPush(parcel)
        }

        override fun newArray(size: Int): Array<CalendarNotificationPush?> {
            return arrayOfNulls(size)
        }
    }

}
