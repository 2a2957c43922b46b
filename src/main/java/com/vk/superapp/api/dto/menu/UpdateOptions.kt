/*
 * Carries menu refresh settings: the load time in seconds, a ttl and whether to refresh on close.
 * parse stamps the load time from the current clock, and the Parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

public class UpdateOptions(
    public val lastLoadedTimestamp: Long,
    public val ttl: Int,
    public val updateOnClose: Boolean
) : Parcelable {
    public companion object CREATOR : Parcelable.Creator<UpdateOptions> {
        public fun parse(json: JSONObject?): UpdateOptions {
            val updateOnClose = json?.optBoolean("update_on_close") ?: false
            // With no JSON or no ttl key, ttl defaults to 20 * 60 = 1200.
            val ttl = json?.optInt("ttl", 20 * 60) ?: 20 * 60
            // The load time comes from the clock at parse time in Unix seconds, not from the JSON.
            val lastLoadedTimestamp = System.currentTimeMillis() / 1000
            return UpdateOptions(lastLoadedTimestamp, ttl, updateOnClose)
        }

        override fun createFromParcel(parcel: Parcel) = UpdateOptions(parcel)
        override fun newArray(size: Int): Array<UpdateOptions?> = arrayOfNulls(size)
    }

    public constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastLoadedTimestamp)
        parcel.writeInt(ttl)
        parcel.writeByte(if (updateOnClose) 1 else 0)
    }

    override fun describeContents() = 0
}
