/*
 * Holds one taxi ride offer, built from JSON by parse and passed between Android components as a
 * Parcelable. writeToParcel stores the seven strings in constructor order, then the logo ordinal,
 * and CREATOR reads them back in that same order, so both sides must change together.
 */
package com.vk.superapp.api.dto.widgets.taxi

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

data class VKTaxiRide(
    val name: String,
    val price: String,
    val oldPrice: String?,
    val pointFrom: String,
    val pointTo: String,
    val travelTime: String,
    val webViewUrl: String?,
    val image: Logo
) : Parcelable {

    enum class Logo {
        HOME,
        WORK,
        DEFAULT_LOGO;

        companion object {
            /**
             * Compares the lowercased constant name with value exactly as given, so "home" maps to
             * HOME, but "Home" or any unknown string falls back to DEFAULT_LOGO.
             */
            fun parseSafe(value: String): Logo {
                values().forEach { logo ->
                    if (logo.toString().toLowerCase(Locale.US) == value) {
                        return logo
                    }
                }

                return DEFAULT_LOGO
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeString(price)
            writeString(oldPrice)
            writeString(pointFrom)
            writeString(pointTo)
            writeString(travelTime)
            writeString(webViewUrl)
            // Written as an ordinal, so reordering the Logo constants changes how parcels already
            // written are read back.
            writeInt(image.ordinal)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): VKTaxiRide {
            // Required keys use getString and throw JSONException when missing. webview_url
            // becomes null when it is absent or JSON null.
            return VKTaxiRide(
                json.getString("name"),
                json.getString("price"),
                json.optString("old_price"),
                json.getString("point_from"),
                json.getString("point_to"),
                json.getString("travel_time"),
                if (json.isNull("webview_url")) null else json.getString("webview_url"),
                Logo.parseSafe(json.getString("logo"))
            )
        }

        @JvmField
        val CREATOR: Creator<VKTaxiRide> = object : Creator<VKTaxiRide> {
            override fun createFromParcel(source: Parcel): VKTaxiRide {
                // Each !! throws if a required field comes back null from the parcel.
                return VKTaxiRide(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    Logo.values()[source.readInt()]
                )
            }

            override fun newArray(size: Int): Array<VKTaxiRide?> = arrayOfNulls(size)
        }
    }
}
