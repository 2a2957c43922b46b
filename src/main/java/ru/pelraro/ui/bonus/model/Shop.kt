/*
 * Shop parcels its three strings in declaration order and reads them back the same way. Partner
 * writes its shops as a typed list and uses Shop.CREATOR to rebuild each one.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One shop of a bonus partner: its short and long address and its opening hours.
 */
data class Shop(val shortAddress: String, val longAddress: String, val hours: String) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel writes them. A null string makes !! throw.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shortAddress)
        dest.writeString(longAddress)
        dest.writeString(hours)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shop> {
            override fun createFromParcel(parcel: Parcel): Shop = Shop(parcel)

            override fun newArray(size: Int): Array<Shop?> = arrayOfNulls(size)
        }
    }
}
