package com.vk.auth.enterphone.choosecountry

import android.os.Parcel
import android.os.Parcelable

/**
 * A country a phone number may belong to: its dialling code without "+", ISO code and name.
 */
data class Country(val code: String, val isoCode: String, val name: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(isoCode)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Country> {
        /**
         * Russia, the country assumed when none is known.
         */
        @JvmField
        val DEFAULT = Country("7", "RU", "Russia")

        override fun createFromParcel(parcel: Parcel) =
            Country(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Country>(size)
    }
}
