/*
 * Holds one app entry of a widget: its title, an optional badge, the app id and an image. It is
 * built from JSON by parse or restored from a Parcel. writeToParcel and the parcel constructor use
 * the same field order: title, badge, appId, image.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class WidgetAppItem(
    val title: String,
    val badge: String?,
    val appId: Int,
    val image: WebImage
): Parcelable {

    companion object CREATOR : Parcelable.Creator<WidgetAppItem> {

        /**
         * Missing keys give "" for title and badge and 0 for appId, so a badge built on this path
         * is never null. A null badge can come only from direct construction or from a Parcel.
         */
        fun parse(json: JSONObject): WidgetAppItem {
            return WidgetAppItem(
                title = json.optString("title"),
                badge = json.optString("badge_text"),
                appId = json.optInt("app_id"),
                image = WebImage.parse(json.optJSONArray("images"))
            )
        }

        override fun createFromParcel(parcel: Parcel): WidgetAppItem {
            return WidgetAppItem(parcel)
        }

        override fun newArray(size: Int): Array<WidgetAppItem?> {
            return arrayOfNulls(size)
        }

    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(WebImage::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(badge)
        parcel.writeInt(appId)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "WidgetAppItem(title=$title, badge=$badge, appId=$appId, image=$image)"
    }

}
