/*
 * Holds a mini-apps widget with a title, an optional link and a list of WidgetAppItem entries. It
 * is parsed from the nested "object" of server JSON or read back from a Parcel in the order
 * writeToParcel uses.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetMiniapps(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val link: String?,
    val apps: List<WidgetAppItem>
) : SuperAppWidget(type, trackCode) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeString(link)
        parcel.writeTypedList(apps)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetMiniapps> {
        /**
         * Returns null only when "object" or its "items" array is missing; a missing title becomes
         * an empty string.
         */
        fun parse(json: JSONObject): SuperAppWidgetMiniapps? {
            val type = json.optString("type")
            val title = json.optJSONObject("object")?.optString("title") ?: ""
            val link = json.optJSONObject("object")?.optString("link")
            val items = json.optJSONObject("object")?.optJSONArray("items")
            val apps = if (items != null) {
                // Items are collected as nullable and passed through filterNotNull, so any null
                // result from WidgetAppItem.parse is dropped and non-object elements are skipped.
                // The widget can end with fewer apps than the array has, or none.
                val list = ArrayList<WidgetAppItem?>(items.length())
                for (i in 0 until items.length()) {
                    val obj = items.optJSONObject(i)
                    if (obj != null) {
                        list.add(WidgetAppItem.parse(obj))
                    }
                }
                list.filterNotNull()
            } else {
                null
            }

            return SuperAppWidgetMiniapps(
                type,
                json.optJSONObject("object")?.optString("track_code"),
                title,
                link,
                apps ?: return null
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetMiniapps {
            return SuperAppWidgetMiniapps(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetMiniapps?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Passes WidgetAppItem's companion as the Parcelable creator for the list; the !! throw if
     * type, title or the list were written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArrayList(WidgetAppItem)!!,
    )
}
