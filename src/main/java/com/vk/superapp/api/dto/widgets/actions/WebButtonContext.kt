/*
 * Carries a button's object id and two URLs, read from JSON by parse or moved through a Parcel.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebButtonContext(
    val objectId: Long,
    val originalUrl: String?,
    val viewUrl: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<WebButtonContext> {
        /**
         * optLong and optString fall back to 0 and an empty string when a key is absent. Parsing
         * never fails on missing fields, and parsed URLs are not null.
         */
        fun parse(json: JSONObject) = WebButtonContext(
            objectId = json.optLong("object_id"),
            originalUrl = json.optString("original_url"),
            viewUrl = json.optString("view_url")
        )

        override fun createFromParcel(parcel: Parcel) = WebButtonContext(parcel)

        override fun newArray(size: Int): Array<WebButtonContext?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The read order Long, String, String must stay in step with writeToParcel. Changing one
     * without the other shifts every field.
     */
    constructor(parcel: Parcel) : this(
        objectId = parcel.readLong(),
        originalUrl = parcel.readString(),
        viewUrl = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(objectId)
        parcel.writeString(originalUrl)
        parcel.writeString(viewUrl)
    }

    override fun describeContents() = 0
}
