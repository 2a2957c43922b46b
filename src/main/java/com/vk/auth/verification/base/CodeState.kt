package com.vk.auth.verification.base

import android.os.Parcel
import android.os.Parcelable

/**
 * Where the code check stands: how the code is on its way and since when. A timed state whose
 * delay has passed is followed by next().
 */
sealed class CodeState : Parcelable {

    abstract class WithTime(val initTime: Long, val delay: Long) : CodeState() {
        abstract fun next(): CodeState
    }

    /**
     * The code comes by SMS; attempt counts the SMS sent before this one.
     */
    class SmsWait @JvmOverloads constructor(initTime: Long, delay: Long, val attempt: Int = 0) : WithTime(initTime, delay) {

        override fun next(): CodeState = NotReceived

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(initTime)
            parcel.writeLong(delay)
            parcel.writeInt(attempt)
        }

        companion object {
            @JvmField
            val CREATOR = creator { SmsWait(it.readLong(), it.readLong(), it.readInt()) }
        }
    }

    /**
     * The code comes as a push to the app of a device signed in to the account; if it does not,
     * an SMS is asked for.
     */
    class AppWait(initTime: Long) : WithTime(initTime, DEFAULT_DELAY) {

        override fun next(): CodeState = SmsWait(System.currentTimeMillis(), DEFAULT_DELAY)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(initTime)
        }

        companion object {
            @JvmField
            val CREATOR = creator { AppWait(it.readLong()) }
        }
    }

    /**
     * A call comes whose caller's number ends with the code.
     */
    class CallResetWait(initTime: Long, delay: Long) : WithTime(initTime, delay) {

        override fun next(): CodeState = NotReceived

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(initTime)
            parcel.writeLong(delay)
        }

        companion object {
            @JvmField
            val CREATOR = creator { CallResetWait(it.readLong(), it.readLong()) }
        }
    }

    /**
     * The wait is over without a code; the user may ask for it again.
     */
    object NotReceived : CodeState() {
        override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = creator { NotReceived }
    }

    override fun describeContents() = 0

    companion object {
        /**
         * How long a code is waited for before it may be asked for again.
         */
        const val DEFAULT_DELAY = 60_000L

        private inline fun <reified T : CodeState> creator(crossinline read: (Parcel) -> T) =
            object : Parcelable.Creator<T> {
                override fun createFromParcel(parcel: Parcel): T = read(parcel)
                override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
            }
    }
}
