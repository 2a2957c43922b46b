/*
 * Partner is written into a parcel as the logo, then the typed shop list, then the title, and
 * rebuilt in the same order. A Bonus parcel carries it inline.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The company that gives a bonus: its logo url, its shops and its name.
 */
data class Partner(val logo: String, val shops: List<Shop>, val title: String) : Parcelable {

    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.createTypedArrayList(Shop.CREATOR)!!,
            parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(logo)
        dest.writeTypedList(shops)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Partner> {
            override fun createFromParcel(parcel: Parcel): Partner = Partner(parcel)

            override fun newArray(size: Int): Array<Partner?> = arrayOfNulls(size)
        }
    }
}
