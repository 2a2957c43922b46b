/*
 * Is the base for delivery widget payloads. parse reads "state" and sends "payload" to the
 * matching subclass parser. The base class parcels only the state ordinal, and each subclass
 * writes its own fields after it.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import org.json.JSONObject

abstract class SuperAppDCPayload(
    open val state: State
) : Parcelable {

    enum class State {
        GEO_RESTAURANTS,
        REQUEST_GEO;

        companion object {
            fun createFromServerValue(value: String): State? {
                // Matches the lowercase enum name exactly, so "geo_restaurants" maps to
                // GEO_RESTAURANTS. "GEO_RESTAURANTS" and any unknown value give null.
                return values().find { it.toString().toLowerCase(Locale.US) == value }
            }
        }
    }

    companion object {
        fun parse(json: JSONObject): SuperAppDCPayload? {
            val state = State.createFromServerValue(json.getString("state"))
            // This is read before the state is checked, so a missing "payload" throws even when
            // the state is unknown.
            val jPayload = json.getJSONObject("payload")

            return when (state) {
                State.GEO_RESTAURANTS -> SuperAppDCRestaurantsPayload.parse(jPayload)
                State.REQUEST_GEO -> SuperAppDCRequestGeoPayload.parse(jPayload)
                null -> null
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Subclass CREATORs read this int first, so reordering State changes how stored ordinals
        // map back.
        parcel.writeInt(state.ordinal)
    }

    override fun describeContents() = 0

    abstract fun needQueueUpdates(): Boolean
}
