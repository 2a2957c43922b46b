/*
 * Holds a greeting widget's messages with its type and track code, and converts it from server
 * JSON and to and from an Android Parcel. Its parse uses only opt* lookups and returns null when
 * the nested "object" or its "items" array is absent, so callers must handle a missing widget.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class SuperAppWidgetGreeting(
    override val type: String,
    override val trackCode: String?,
    val messages: List<WidgetMessage>
) : SuperAppWidget(type, trackCode) {

    /**
     * Reads type, track code and messages. A missing message list throws through the non-null
     * assert.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArrayList(WidgetMessage)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeTypedList(messages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetGreeting> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetGreeting {
            return SuperAppWidgetGreeting(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetGreeting?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): SuperAppWidgetGreeting? {
            // A missing type becomes an empty string rather than an error.
            val type = json.optString("type")
            val objJO = json.optJSONObject("object")
            // Entries that are not JSON objects or fail to parse are skipped
            val messages = objJO?.optJSONArray("items")?.let { array ->
                val list = ArrayList<WidgetMessage?>(array.length())
                for (index in 0 until array.length()) {
                    val item = array.optJSONObject(index)
                    if (item != null) {
                        list.add(WidgetMessage.parse(item))
                    }
                }
                // Drops entries that WidgetMessage.parse returned null for, so an array of an
                // object, a number and an object that fails to parse yields one message.
                list.filterNotNull()
            }
            // This is null when object is absent, and an empty string when object exists without
            // track_code.
            val trackCode = objJO?.optString("track_code")
            // An empty items array still yields a widget with no messages. Only a missing array
            // returns null.
            messages ?: return null
            return SuperAppWidgetGreeting(
                type = type,
                trackCode = trackCode,
                messages = messages
            )
        }
    }
}
