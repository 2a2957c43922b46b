/*
 * Holds a widget message's from and to ids, a primary flag and its text. It is filled from JSON by
 * parse or read back from a Parcel in the order writeToParcel uses.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WidgetMessage(val from: Int, val to: Int, val primary: Boolean, val text: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(from)
        parcel.writeInt(to)
        // The flag travels as one byte, 1 or 0, and the parcel constructor treats any nonzero byte
        // as true.
        parcel.writeByte(if (primary) 1 else 0)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetMessage> {
        /**
         * Missing keys fall back to defaults instead of throwing, and primary is true only when
         * type is exactly the string primary.
         */
        fun parse(json: JSONObject): WidgetMessage = WidgetMessage(
            json.optInt("from"),
            json.optInt("to"),
            json.optString("type") == "primary",
            json.optString("text")
        )

        override fun createFromParcel(parcel: Parcel): WidgetMessage {
            return WidgetMessage(parcel)
        }

        override fun newArray(size: Int): Array<WidgetMessage?> {
            return arrayOfNulls(size)
        }
    }
}
