/*
 * Holds a weather widget's display data and moves it between a JSON payload and an Android Parcel.
 * The companion parse reads the type from the top level of the JSON and every other value from the
 * nested "object". The Parcel constructor and writeToParcel must handle the fields in the same
 * order, or a round trip breaks.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class SuperAppWidgetWeather(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val temperature: String,
    val description: String,
    val shortDescription: String,
    val shortDescriptionAdd: String,
    val image: WebImage,
    val appId: Int,
    val webviewUrl: String?
) : SuperAppWidget(type, trackCode) {

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetWeather> {

        fun parse(json: JSONObject): SuperAppWidgetWeather {

            val type = json.optString("type")

            // When "object" is absent, obj is null and each field below falls back: strings become
            // "", appId becomes -1, and trackCode and webviewUrl become null. When "object" is
            // present, optString gives "" for a missing key, so trackCode and webviewUrl are null
            // only when the whole object is missing.
            val obj: JSONObject? = json.optJSONObject("object")

            return SuperAppWidgetWeather(
                type = type,
                trackCode = obj?.optString("track_code"),
                title = obj?.optString("title") ?: "",
                temperature = obj?.optString("temperature") ?: "",
                description = obj?.optString("main_description") ?: "",
                shortDescription = obj?.optString("short_description") ?: "",
                shortDescriptionAdd = obj?.optString("short_description_additional_value") ?: "",
                image = WebImage.parse(obj?.optJSONArray("images")),
                appId = obj?.optInt("app_id") ?: -1,
                webviewUrl = obj?.optString("webview_url")
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetWeather {
            return SuperAppWidgetWeather(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetWeather?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Reads the values in the order of the primary constructor's parameters, matching the writes
     * in writeToParcel. Non-null properties are asserted with !!, so a null string or image in
     * those positions throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(WebImage::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readString()
            ) {
    }

    /**
     * Writes the properties in constructor order. Moving any line here or in the parcel
     * constructor shifts every later read onto the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeString(temperature)
        parcel.writeString(description)
        parcel.writeString(shortDescription)
        parcel.writeString(shortDescriptionAdd)
        parcel.writeParcelable(image, flags)
        parcel.writeInt(appId)
        parcel.writeString(webviewUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SuperAppWidgetWeather(type=$type, trackCode=$trackCode, title=$title, temperature=$temperature, description=$description, shortDescription=$shortDescription, shortDescriptionAdd=$shortDescriptionAdd, image=$image, appId=$appId, webviewUrl=$webviewUrl)"
    }

}
