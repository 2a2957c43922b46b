/*
 * Holds a menu widget whose WebMenuInfo entries are parsed from the "items" array under "object"
 * and parceled as a typed list.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.WebMenuInfo
import org.json.JSONObject

data class SuperAppWidgetMenu(
    override val type: String,
    override val trackCode: String?,
    val menus: List<WebMenuInfo>
) : SuperAppWidget(type, trackCode) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeTypedList(menus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetMenu> {

        /**
         * Returns null when "object" or its "items" array is absent. An empty array still gives a
         * widget with no menus, and elements that are not objects are skipped, so items of [{...},
         * 5, {...}] yield two menus.
         */
        fun parse(json: JSONObject): SuperAppWidgetMenu? {
            val type = json.optString("type")
            val obj = json.optJSONObject("object")?.optJSONArray("items")
            val menus = if (obj != null) {
                val list = ArrayList<WebMenuInfo>(obj.length())
                for (i in 0 until obj.length()) {
                    val item = obj.optJSONObject(i)
                    if (item != null) {
                        list.add(WebMenuInfo.parse(item))
                    }
                }
                list
            } else {
                null
            }

            // The Elvis return inside the argument list exits parse with null before any widget is
            // built.
            return SuperAppWidgetMenu(
                type,
                json.optJSONObject("object")?.optString("track_code"),
                menus ?: return null
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetMenu {
            return SuperAppWidgetMenu(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetMenu?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes; the !! throw if type or the list was written as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArrayList(WebMenuInfo.CREATOR)!!,
    )
}
