/*
 * Carries an incoming-call push (account, room URL, inviter email and nickname) through Android
 * parcels, and hands itself to a visitor for handling.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable

import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * The event id is fixed at 400 and is never written to the parcel, so a rebuilt copy also gets
 * 400.
 */
data class IncomingCallPush(val account: String, val roomUrl: String, val inviterEmail: String, val inviterNickname: String) :
    PushMessage(400) {

    /**
     * Reads four strings in writeToParcel's order; a null string throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> {
        return visitor.visit(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(roomUrl)
        parcel.writeString(inviterEmail)
        parcel.writeString(inviterNickname)
    }

    companion object CREATOR : Parcelable.Creator<IncomingCallPush> {
        override fun createFromParcel(parcel: Parcel): IncomingCallPush {
            return IncomingCallPush(parcel)
        }

        override fun newArray(size: Int): Array<IncomingCallPush?> {
            return arrayOfNulls(size)
        }
    }
}
