/*
 * Carries an ads-promote widget's type, track code, title and subtitle, built either from a server
 * JSON object through parse or from a Parcel through the CREATOR companion. writeToParcel first
 * lets the superclass write, then writes the four fields in the same order the Parcel constructor
 * reads them back.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetAdsPromote(
    override val type: String,
    override val trackCode: String?,
    val title: String?,
    val subtitle: String?
) : SuperAppWidget(type, trackCode) {

    /**
     * Fields are read in write order, and type is asserted non-null, so a parcel holding a null
     * type string throws a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        type = parcel.readString()!!,
        trackCode = parcel.readString(),
        title = parcel.readString(),
        subtitle = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        super.writeToParcel(parcel, flags)

        writeString(type)
        writeString(trackCode)
        writeString(title)
        writeString(subtitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetAdsPromote> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetAdsPromote = SuperAppWidgetAdsPromote(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetAdsPromote?> = arrayOfNulls(size)

        fun parse(json: JSONObject): SuperAppWidgetAdsPromote = json.run {
            val type = optString("type")
            // Any value under "object" that is not a JSON object, including a missing key, yields
            // a widget with only the type set. The subtitle comes from the "description" key.
            val parsed = when (val widget = opt("object")) {
                is JSONObject -> {
                    val trackCode = widget.optString("track_code")
                    val title = widget.optString("title")
                    val subtitle = widget.optString("description")
                    SuperAppWidgetAdsPromote(type, trackCode, title, subtitle)
                }

                else -> SuperAppWidgetAdsPromote(type, null, null, null)
            }

            parsed
        }
    }
}
