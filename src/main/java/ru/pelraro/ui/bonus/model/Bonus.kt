/*
 * A Bonus crosses between screens as a Parcelable by writing its fields in a fixed order and
 * reading them back in that same order. The PromoCode and Partner parcels are nested in place
 * between the strings and the dates. The private constructor and writeToParcel must change
 * together, or every later field is read from the wrong place.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A partner's offer: its texts, cover picture, promo code, the days it runs and its discount.
 */
data class Bonus(
        val discountDescription: String,
        val description: String,
        val coverUrl: String,
        val promoCode: PromoCode,
        val partner: Partner,
        val startDate: Date,
        val endDate: Date,
        val discount: String
) : Parcelable {

    /**
     * Reads in exactly writeToParcel's order. Each !! throws if a string in the parcel is null.
     * The two dates come back from epoch milliseconds.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            PromoCode.CREATOR.createFromParcel(parcel),
            Partner.CREATOR.createFromParcel(parcel),
            Date(parcel.readLong()),
            Date(parcel.readLong()),
            parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(discountDescription)
        dest.writeString(description)
        dest.writeString(coverUrl)
        promoCode.writeToParcel(dest, flags)
        partner.writeToParcel(dest, flags)
        // Only the millisecond value of each date travels, so both dates come back as plain Date
        // objects holding the same instant.
        dest.writeLong(startDate.time)
        dest.writeLong(endDate.time)
        dest.writeString(discount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bonus> {
            override fun createFromParcel(parcel: Parcel): Bonus = Bonus(parcel)

            override fun newArray(size: Int): Array<Bonus?> = arrayOfNulls(size)
        }
    }
}
