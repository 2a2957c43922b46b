/*
 * Carries one birthday entry's user id, name, photo, subtitle and today flag through a Parcel.
 * Every property has a default, so WidgetBirthdayEntry() with no arguments is valid.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

data class WidgetBirthdayEntry(
    val uid: Int = 0,
    val fullName: String? = null,
    val photo: String? = null,
    val subtitle: String? = null,
    val isToday: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<WidgetBirthdayEntry> {

        override fun createFromParcel(parcel: Parcel): WidgetBirthdayEntry {
            return WidgetBirthdayEntry(parcel)
        }

        override fun newArray(size: Int): Array<WidgetBirthdayEntry?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * isToday travels as a single byte, 1 for true and 0 for false, and any nonzero byte reads
     * back as true. The nullable strings read back as null when they were written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(fullName)
        parcel.writeString(photo)
        parcel.writeString(subtitle)
        parcel.writeByte(if (isToday) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

}
