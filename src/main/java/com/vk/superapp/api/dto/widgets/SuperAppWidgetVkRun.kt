/*
 * Holds a step-counter widget's title, step and distance figures with their display texts, plus a
 * stub title and button text. It is built from JSON by parse or restored from a Parcel.
 * writeToParcel and the Parcel constructor move the same nine fields in the same order. steps and
 * distanceKm are vars, so they can be changed after parsing.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class SuperAppWidgetVkRun(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    var steps: Int,
    val stepsDesc: String,
    var distanceKm: Float,
    val distanceDesc: String,
    val stubTitle: String,
    val stubSubtitle: String
) : SuperAppWidget(type, trackCode) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeInt(steps)
        parcel.writeString(stepsDesc)
        parcel.writeFloat(distanceKm)
        parcel.writeString(distanceDesc)
        parcel.writeString(stubTitle)
        parcel.writeString(stubSubtitle)
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null read for any string
     * except trackCode throws on the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetVkRun> {

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetVkRun = SuperAppWidgetVkRun(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetVkRun?> = arrayOfNulls(size)

        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppWidgetVkRun {
            val type = json.optString("type")
            // The get calls throw JSONException when "object", "title", the two text keys, "extra"
            // or either of its keys is missing. In that case parse fails as a whole instead of
            // returning a partial widget.
            val jsonObject = json.getJSONObject("object")
            val title = jsonObject.getString("title")
            val stepsDesc = jsonObject.getString("step_count_text") ?: ""
            // A missing count becomes -1, which sets it apart from a real zero. For example, an
            // absent km_count gives -1.0, which is narrowed to -1.0f.
            val steps = jsonObject.optInt("step_count", -1)
            val distanceDesc = jsonObject.getString("km_count_text") ?: ""
            val distanceKm = jsonObject.optDouble("km_count", -1.0).toFloat()

            val jsonObjectExtra = jsonObject.getJSONObject("extra")
            val stubTitle = jsonObjectExtra.getString("main_text")
            val stubSubtitle = jsonObjectExtra.getString("button_text")

            // Unlike SuperAppWidgetVkPay, trackCode here comes from optString, which returns an
            // empty string rather than null when the key is absent. It is read from the nested
            // object, while type is read from the outer JSON.
            val trackCode = jsonObject.optString("track_code")

            return SuperAppWidgetVkRun(
                type,
                trackCode,
                title,
                steps,
                stepsDesc,
                distanceKm,
                distanceDesc,
                stubTitle,
                stubSubtitle
            )
        }
    }
}
