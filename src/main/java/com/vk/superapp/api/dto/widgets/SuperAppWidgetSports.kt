/*
 * Builds the sports widget from widget JSON whose details sit under "object", and parcels it as
 * type, track code, title and match titles after whatever the base class writes. The parcel
 * constructor reads type, track code, title and the list in that order.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * The sports widget: a title and the lines of match results it shows.
 */
data class SuperAppWidgetSports(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val matches: List<String>
) : SuperAppWidget(type, trackCode) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeStringList(matches)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetSports> {

        override fun createFromParcel(parcel: Parcel) = SuperAppWidgetSports(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetSports?> = arrayOfNulls(size)

        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppWidgetSports {
            // getJSONObject throws JSONException when "object" is missing, which fails the whole
            // parse.
            val jsonObject = json.getJSONObject("object")
            val items = jsonObject.optJSONArray("matches")
            val matches = ArrayList<String>()
            if (items != null) {
                for (i in 0 until items.length()) {
                    // An entry that is not an object is skipped; an object without "title" adds an
                    // empty string, because optString never returns null.
                    items.optJSONObject(i)?.optString("title")?.let { matches.add(it) }
                }
            }
            // trackCode is read from the inner object and comes back as an empty string, not null,
            // when the key is missing.
            return SuperAppWidgetSports(
                type = json.optString("type"),
                trackCode = jsonObject.optString("track_code"),
                title = jsonObject.optString("title"),
                matches = matches
            )
        }
    }
}
