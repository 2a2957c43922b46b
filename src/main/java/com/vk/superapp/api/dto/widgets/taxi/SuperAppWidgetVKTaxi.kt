/*
 * Builds the taxi widget from widget JSON whose data sits under "object", turning each entry of
 * object.items into a VKTaxiRide. It parcels the widget as type, track code, title and then the
 * rides as a typed list. The parcel constructor reads the same order and rebuilds the rides with
 * VKTaxiRide.CREATOR.
 */
package com.vk.superapp.api.dto.widgets.taxi

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.SuperAppWidget
import org.json.JSONException
import org.json.JSONObject

/**
 * The taxi widget: a title and the suggested rides.
 */
data class SuperAppWidgetVKTaxi(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val rides: List<VKTaxiRide>
) : SuperAppWidget(type, trackCode) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        // writeTypedList pairs with createTypedArrayList in the parcel constructor; changing one
        // without the other misreads the parcel.
        parcel.writeTypedList(rides)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.createTypedArrayList(VKTaxiRide.CREATOR)!!
    )

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetVKTaxi> {

        override fun createFromParcel(parcel: Parcel) = SuperAppWidgetVKTaxi(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetVKTaxi?> = arrayOfNulls(size)

        /**
         * Rides come from object.items; a ride missing a required key fails the parse.
         */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppWidgetVKTaxi {
            val jsonObject = json.getJSONObject("object")
            // A missing items array gives an empty ride list rather than an error.
            val items = jsonObject.optJSONArray("items")
            val rides = ArrayList<VKTaxiRide>()
            if (items != null) {
                for (i in 0 until items.length()) {
                    // An entry that is not an object throws JSONException here instead of being
                    // skipped, so one bad ride fails the whole widget.
                    rides.add(VKTaxiRide.parse(items.getJSONObject(i)))
                }
            }
            return SuperAppWidgetVKTaxi(
                type = json.optString("type"),
                trackCode = jsonObject.optString("track_code"),
                title = jsonObject.optString("title"),
                rides = rides
            )
        }
    }
}
