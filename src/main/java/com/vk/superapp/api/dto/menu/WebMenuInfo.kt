/*
 * Holds a menu entry's key and a mutable new-flag, built either from JSON or from a Parcel;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class WebMenuInfo(
        val key: String,
        var new: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // The Boolean is stored as one byte, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (new) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebMenuInfo> {
        override fun createFromParcel(parcel: Parcel) = WebMenuInfo(parcel)

        override fun newArray(size: Int): Array<WebMenuInfo?> = arrayOfNulls(size)

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebMenuInfo {
            val name = json.getString("name")
            // A missing is_new defaults to false, while a missing name makes getString throw
            // JSONException.
            val isNew = json.optBoolean("is_new", false)
            return WebMenuInfo(name, isNew)
        }
    }
}
