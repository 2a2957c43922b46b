/*
 * Holds one web app activity entry. parseActivity builds it from a JSON object, and the Parcel
 * constructor and writeToParcel carry it between Android components. Icons are handled by WebImage
 * for both JSON and parcels, so WebImage's parcel layout sits inside this one.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class WebAppActivities(
    val activityId: String,
    val name: String,
    val icons: WebImage,
    val badge: String?,
    val appId: Int
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null badge reads back as
     * an empty string, and a missing icon parcel throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(WebImage::class.java.classLoader)!!,
        parcel.readString().orEmpty(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(name)
        parcel.writeParcelable(icons, flags)
        parcel.writeString(badge)
        parcel.writeInt(appId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WebAppActivities> {
            override fun createFromParcel(parcel: Parcel): WebAppActivities {
                return WebAppActivities(parcel)
            }

            override fun newArray(size: Int): Array<WebAppActivities?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun parse(json: JSONObject): WebAppActivities = parseActivity(json)

        /**
         * activity_id and name must be present or getString throws. A missing badge becomes an
         * empty string through optString, and a missing app_id becomes 0.
         */
        fun parseActivity(json: JSONObject) = WebAppActivities(
            activityId = json.getString("activity_id"),
            name = json.getString("name"),
            icons = WebImage.parse(json.optJSONArray("icon")),
            badge = json.optString("badge"),
            appId = json.optInt("app_id", 0)
        )
    }
}
