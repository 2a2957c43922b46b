/*
 * Is the delivery payload for the state that asks the user for location. It holds the label and
 * button text. Its parcel layout extends the base layout, and it never needs queued updates.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class SuperAppDCRequestGeoPayload(
    override val state: State,
    val title: String,
    val button: String
) : SuperAppDCPayload(state) {

    override fun needQueueUpdates() = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base writes the state ordinal first. CREATOR depends on this order, reading the
        // ordinal before title and button.
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(button)
    }

    companion object {

        fun parse(json: JSONObject): SuperAppDCRequestGeoPayload {
            return SuperAppDCRequestGeoPayload(
                state = State.REQUEST_GEO,
                title = json.getString("label"),
                button = json.getString("button_label")
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SuperAppDCRequestGeoPayload> {
            override fun createFromParcel(parcel: Parcel): SuperAppDCRequestGeoPayload {
                return SuperAppDCRequestGeoPayload(
                    state = State.values()[parcel.readInt()],
                    title = parcel.readString()!!,
                    button = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SuperAppDCRequestGeoPayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
