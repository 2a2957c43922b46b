/*
 * Describes one image rendition by URL, dimensions, a one-letter size class and a padding flag.
 * The size class defaults from the larger side through getSizeType. parse fills in default
 * dimensions from JSON, and the parcel constructor mirrors writeToParcel's field order.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class WebImageSize(
    val url: String,
    val height: Int,
    val width: Int,
    val type: Char =  getSizeType(width,height),
    val withPadding: Boolean = false
) : Parcelable {

    /**
     * Matches writeToParcel's order: type travels as its char code, and withPadding travels as a
     * byte that is 1 for true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().toChar(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeInt(type.code)
        parcel.writeByte(if (withPadding) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebImageSize> {
        /**
         * Buckets by the larger side using inclusive upper bounds. For example, 135 by 100 gives
         * 'p' because 135 falls in 131..200, and a larger side of 0 gives 'o'.
         */
        private fun getSizeType(width: Int, height: Int): Char {
            val max = maxOf(width, height)
            return when {
                max == 0 -> 'o' //special case for 0
                max <= 75 -> 's'
                max <= 130 -> 'm'
                max <= 200 -> 'p'
                max <= 320 -> 'q'
                max <= 510 -> 'r'
                max <= 604 -> 'x'
                max <= 807 -> 'y' //max side 807
                max <= 1080 -> 'z' //max side 1080
                else -> 'w' //max side > 1080
            }
        }

        /**
         * Type is set explicitly to 'm'; derived from 1 by 1 it would be 's'.
         */
        val EMPTY = WebImageSize("", 1, 1, 'm')

        /**
         * Uses url when present, otherwise src, and throws if neither exists. Missing or
         * non-positive sizes fall back to width 135 and height 100, which classify as 'p'.
         */
        fun parse(image: JSONObject): WebImageSize {
            val url = "" + (if (!image.has("url")) image.getString("src") else image.getString("url"))
            val width = image.optInt("width", 135)
            val height = image.optInt("height", 100)
            return WebImageSize(url, if (height > 0) height else 100, if (width > 0) width else 135)
        }

        override fun createFromParcel(parcel: Parcel): WebImageSize {
            return WebImageSize(parcel)
        }

        override fun newArray(size: Int): Array<WebImageSize?> {
            return arrayOfNulls(size)
        }
    }

}
