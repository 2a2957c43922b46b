/*
 * Describes a promo widget, a button plus a list of app entries, parsed from server JSON or
 * rebuilt from a Parcel. parse takes the type from the top level and everything else from the
 * nested "object", returning null when the button or item list cannot be built.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetPromo(
    override val type: String,
    override val trackCode: String?,
    val button: WidgetButton,
    val apps: List<WidgetAppItem>
): SuperAppWidget(type, trackCode) {

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetPromo> {

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetPromo {
            return SuperAppWidgetPromo(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetPromo?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): SuperAppWidgetPromo? {
            val type = json.optString("type")
            // Unlike the music widget, a missing "object" or "button" key throws JSONException
            // here instead of falling back.
            val objects = json.getJSONObject("object")
            val button = WidgetButton.CREATOR.parse(objects.getJSONObject("button"))
            // Entries that are not JSON objects, or that WidgetAppItem parsing turns into null,
            // are dropped, so [obj, 5, obj] gives two apps when both objects parse. An absent
            // "items" key leaves items null.
            val items = objects.optJSONArray("items")?.let {
                val list = arrayListOf<WidgetAppItem?>()
                for (i in 0 until it.length()) {
                    list.add(
                        it.optJSONObject(i)?.let { item ->
                            WidgetAppItem.CREATOR.parse(item)
                        }
                    )
                }
                list.filterNotNull()
            }
            // optString yields an empty string, not null, when "track_code" is missing.
            val track_code = objects.optString("track_code")

            // An empty items array still produces a widget with no apps; only a missing array or a
            // null button yields null.
            return if (button != null && items != null) {
                SuperAppWidgetPromo(
                    type = type,
                    trackCode = track_code,
                    button = button,
                    apps = items
                )
            } else null
        }
    }

    /**
     * The !! calls throw if the parcel holds a null button or app list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(WidgetButton::class.java.classLoader)!!,
        parcel.createTypedArrayList(WidgetAppItem.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeParcelable(button, flags)
        parcel.writeTypedList(apps)
    }

    override fun describeContents(): Int {
        return 0
    }
}
