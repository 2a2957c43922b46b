/*
 * Holds a delivery-widget payload listing restaurants, built from JSON by parse or restored from a
 * Parcel by CREATOR. The skeleton flag decides whether the payload asks for queue updates. The
 * parcel read order in CREATOR must mirror writeToParcel: a leading state index, then the skeleton
 * byte, then the typed restaurant list.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class SuperAppDCRestaurantsPayload(
    override val state: SuperAppDCPayload.State,
    val skeleton: Boolean,
    val items: List<DCRestaurant>
) : SuperAppDCPayload(state) {

    override fun needQueueUpdates(): Boolean = skeleton

    /**
     * The superclass write must supply the int that CREATOR reads as the State index, ahead of the
     * skeleton byte and the list written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeByte(if (skeleton) 1 else 0)
        parcel.writeTypedList(items)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SuperAppDCRestaurantsPayload> =
            object : Parcelable.Creator<SuperAppDCRestaurantsPayload> {

                override fun createFromParcel(parcel: Parcel): SuperAppDCRestaurantsPayload {
                    return SuperAppDCRestaurantsPayload(
                        State.values()[parcel.readInt()],
                        parcel.readByte() == 1.toByte(),
                        parcel.createTypedArrayList(DCRestaurant.CREATOR)!!
                    )
                }

                override fun newArray(size: Int): Array<SuperAppDCRestaurantsPayload?> {
                    return arrayOfNulls(size)
                }
            }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppDCRestaurantsPayload {
            // State is fixed to GEO_RESTAURANTS whatever the JSON holds, and a missing skeleton or
            // items key makes the org.json getters throw JSONException.
            return SuperAppDCRestaurantsPayload(
                State.GEO_RESTAURANTS,
                json.getBoolean("skeleton"),
                json.getJSONArray("items")
                    ?.let { array ->
                        // entries that are not JSON objects are skipped
                        val list = ArrayList<DCRestaurant>(array.length())
                        // For items [obj, 5, obj] the result holds two restaurants, in array
                        // order.
                        for (i in 0 until array.length()) {
                            array.optJSONObject(i)?.let { obj -> list.add(DCRestaurant.parse(obj)) }
                        }
                        list
                    }!!
            )
        }
    }
}
