/*
 * Holds the available renditions of one image and picks the one closest to a requested width. The
 * two parse overloads build the list either from a JSON array of image objects or from prefixed
 * keys of a JSON object. The parcel code stores the list as a typed list of WebImageSize.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

data class WebImage(
    val images: List<WebImageSize>
) : Parcelable {

    constructor(parcel: Parcel) : this(images = parcel.createTypedArrayList(WebImageSize.CREATOR)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(images)
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Starts from the first entry and switches only to a wider entry that is strictly closer to
     * size, so an entry narrower than the current pick is never chosen. For example, widths 100,
     * 200, 400 with size 250 give 200: 200 beats 100 (50 vs 150), and 400 is no closer (150 vs
     * 50).
     */
    fun getImageByWidth(size: Int): WebImageSize? {
        if (images.isEmpty()) return null

        var closest = images.first()
        for (ava in images) {
            if (closest.width < ava.width) {
                if (Math.abs(closest.width - size) <= Math.abs(ava.width - size)) continue
                closest = ava
            }
        }
        return closest
    }

    val isEmpty: Boolean
        get() = images.isEmpty()

    companion object CREATOR : Parcelable.Creator<WebImage> {
        override fun createFromParcel(parcel: Parcel): WebImage {
            return WebImage(parcel)
        }

        override fun newArray(size: Int): Array<WebImage?> {
            return arrayOfNulls(size)
        }

        // A null array yields an empty WebImage, and elements that are not JSON objects are
        // skipped.
        fun parse(data: JSONArray?): WebImage {
            val images = ArrayList<WebImageSize>()

            var i = 0
            while (data != null && i < data.length()) {
                data.optJSONObject(i)?.let {
                    images.add(WebImageSize.parse(it))
                }
                i++
            }

            return WebImage(images)
        }

        // Each key starting with photoPrefix must end in an integer or parseInt throws. That
        // number becomes both height and width, so prefix photo_ with key photo_200 gives a 200 by
        // 200 entry.
        fun parse(photoPrefix: String, data: JSONObject?): WebImage {
            val images = ArrayList<WebImageSize>()

            if (data?.length() ?: 0 > 0) {
                val ex = data!!.keys()
                while (ex.hasNext()) {
                    val key = ex.next()

                    if (key.startsWith(photoPrefix)) {
                        val size = Integer.parseInt(key.substring(photoPrefix.length))
                        val url = data.getString(key)

                        images.add(WebImageSize(url, size, size))
                    }
                }
            }

            return WebImage(images)
        }
    }
}
