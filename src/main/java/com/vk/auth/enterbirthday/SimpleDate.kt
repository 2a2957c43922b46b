/*
 * A calendar date as day, zero-based month and year, Parcelable so it can go into a Bundle. Every
 * conversion goes through toCalendar, which keeps the current time of day. Thus toMillis and
 * toSeconds differ between calls for the same date.
 */
package com.vk.auth.enterbirthday

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date

data class SimpleDate(val dayOfMonth: Int, val month: Int, val year: Int) : Parcelable {

    constructor(calendar: Calendar) : this(
        dayOfMonth = calendar[Calendar.DAY_OF_MONTH],
        month = calendar[Calendar.MONTH],
        year = calendar[Calendar.YEAR]
    )

    /**
     * set does not check ranges; a lenient Calendar rolls them over, e.g. day 32 of month 0
     * becomes 1 February.
     */
    fun toCalendar(): Calendar = Calendar.getInstance().apply { set(year, month, dayOfMonth) }

    fun toDate(): Date = Date(toMillis())

    fun toMillis(): Long = toCalendar().timeInMillis

    fun toSeconds(): Long = toMillis() / 1000

    /**
     * The write order must match the read order in createFromParcel: day, month, year.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dayOfMonth)
        dest.writeInt(month)
        dest.writeInt(year)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleDate> = object : Parcelable.Creator<SimpleDate> {
            override fun createFromParcel(source: Parcel): SimpleDate {
                // The arguments are evaluated left to right, so the reads match the write order.
                return SimpleDate(source.readInt(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<SimpleDate?> = arrayOfNulls(size)
        }
    }
}
