/*
 * Holds a birthday-type super-app widget, built from server JSON by parse or rebuilt from a Parcel
 * through CREATOR. The Parcel constructor reads fields in the order writeToParcel writes them, so
 * both must change together.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetBday(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val isLocal: Boolean,
    val link: String?
): SuperAppWidget(type, trackCode) {
    /**
     * The !! calls throw if type or title were written as null; isLocal travels as a byte, any
     * nonzero value meaning true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeByte(if (isLocal) 1 else 0)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetBday> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetBday {
            return SuperAppWidgetBday(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetBday?> {
            return arrayOfNulls(size)
        }

        /**
         * Missing title or link throws JSONException; missing is_local gives true; missing type or
         * track_code gives an empty string, not null.
         */
        fun parse(json: JSONObject): SuperAppWidgetBday {
            val type = json.optString("type")
            val obj = json.getJSONObject("object")
            val title = obj.getString("title")
            val isLocal = obj.optBoolean("is_local", true)
            val link = obj.getString("link")
            val trackCode = obj.optString("track_code")

            return SuperAppWidgetBday(type, trackCode, title, isLocal, link)
        }
    }
}
