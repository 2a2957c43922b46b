/*
 * Holds a super-app widget with a title, two increase counts with labels and a list of graph
 * points, built from server JSON by parse or rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must list fields in the same order and with matching types: ints for
 * the counts and the app id, and a float array for the graph.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.core.extensions.parseFloatList
import org.json.JSONObject

data class SuperAppWidgetCoronaDynamic(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val appId: Int,
    val webViewUrl: String?,
    val totalIncrease: Int,
    val totalIncreaseLabel: String,
    val localIncrease: Int,
    val localIncreaseLabel: String,
    val graphValues: List<Float>
): SuperAppWidget(type, trackCode) {
    /**
     * createFloatArray reads the length-prefixed array that writeFloatArray produced, so three
     * graph points come back as a three-element list; the !! calls throw if a required string or
     * the array was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createFloatArray()!!.toList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeInt(appId)
        parcel.writeString(webViewUrl)
        parcel.writeInt(totalIncrease)
        parcel.writeString(totalIncreaseLabel)
        parcel.writeInt(localIncrease)
        parcel.writeString(localIncreaseLabel)
        parcel.writeFloatArray(graphValues.toFloatArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetCoronaDynamic> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetCoronaDynamic {
            return SuperAppWidgetCoronaDynamic(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetCoronaDynamic?> {
            return arrayOfNulls(size)
        }

        /**
         * Unlike the birthday widget, a missing type throws here; a missing app_id gives 0 and a
         * missing webview_url or track_code gives an empty string, while absent totals, labels or
         * timeline_dynamic throw JSONException.
         */
        fun parse(json: JSONObject): SuperAppWidgetCoronaDynamic {
            val type = json.getString("type")
            val obj = json.getJSONObject("object")
            val trackCode = obj.optString("track_code")
            val title = obj.getString("title").orEmpty()
            val appId = obj.optInt("app_id")
            val webViewUrl = obj.optString("webview_url")
            val totalIncrease = obj.getInt("total_increase")
            val totalIncreaseLabel = obj.getString("total_increase_label")
            val localIncrease = obj.getInt("local_increase")
            val localIncreaseLabel = obj.getString("local_increase_label")
            val timeLineDynamic = obj.getJSONArray("timeline_dynamic").parseFloatList()!!

            return SuperAppWidgetCoronaDynamic(type, trackCode, title, appId, webViewUrl, totalIncrease, totalIncreaseLabel, localIncrease, localIncreaseLabel, timeLineDynamic)
        }
    }
}
