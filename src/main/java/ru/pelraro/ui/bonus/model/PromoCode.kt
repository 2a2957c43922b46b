/*
 * PromoCode writes its id as a long and then its two strings, and the private constructor reads
 * them back in that order. A Bonus parcel carries it inline, after the three texts and before the
 * partner.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The code of a bonus and the url of its barcode picture.
 */
data class PromoCode(val id: Long, val code: String, val barcodeUrl: String) : Parcelable {

    /**
     * A null code or barcode url in the parcel makes !! throw here.
     */
    private constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(code)
        dest.writeString(barcodeUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromoCode> {
            override fun createFromParcel(parcel: Parcel): PromoCode = PromoCode(parcel)

            override fun newArray(size: Int): Array<PromoCode?> = arrayOfNulls(size)
        }
    }
}
