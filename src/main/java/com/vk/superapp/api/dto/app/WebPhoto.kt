package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

/**
 * @param sizes набор вариантов фото, отличающихся размером
 *
 */
data class WebPhoto(
    val sizes: WebImage
) : Parcelable {

    /**
     * Reads back the one field that writeToParcel writes. The !! throws if the parcel holds null
     * there.
     */
    internal constructor(parcel: Parcel) : this(
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!
    )

    /**
     *Вернуть фото подходящей ширины из [sizes]
     *
     * @param  width желаемая ширина фото
     * @return фото из [sizes], подобранное по [width],
     * если такого нет, вернет [WebImageSize.EMPTY]
     */
    fun getImageByWidth(width: Int) = sizes.getImageByWidth(width) ?: WebImageSize.EMPTY

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sizes, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds a WebPhoto from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<WebPhoto> {
        override fun createFromParcel(parcel: Parcel): WebPhoto {
            return WebPhoto(parcel)
        }

        override fun newArray(size: Int): Array<WebPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
