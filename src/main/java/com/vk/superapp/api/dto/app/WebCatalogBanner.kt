/*
 * Holds a catalog banner that CREATOR.parse reads from JSON and that travels between Android
 * components as a Parcelable. Its parcel form is three strings in field order.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * The banner an app shows in the catalog: a background image, title and description.
 */
data class WebCatalogBanner(
    val backgroundImage: String,
    val title: String,
    val description: String
) : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them; reading a null string here
     * throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundImage)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebCatalogBanner> {
        /**
         * A missing banner object gives null.
         */
        fun parse(json: JSONObject?): WebCatalogBanner? {
            json ?: return null
            // optString gives an empty string for a missing key, so a banner object with no fields
            // still yields a banner of three empty strings.
            return WebCatalogBanner(
                backgroundImage = json.optString("background_image"),
                title = json.optString("title"),
                description = json.optString("description")
            )
        }

        override fun createFromParcel(parcel: Parcel) = WebCatalogBanner(parcel)

        override fun newArray(size: Int): Array<WebCatalogBanner?> = arrayOfNulls(size)
    }
}
