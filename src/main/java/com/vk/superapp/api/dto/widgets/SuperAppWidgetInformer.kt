/*
 * Holds an informer widget, built from server JSON by parse or rebuilt from a Parcel through
 * CREATOR. parse takes the type from the top level and every other field from the nested "object".
 * writeToParcel and the Parcel constructor must list the fields in the same order, so a written
 * widget reads back with matching values.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class SuperAppWidgetInformer(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val description: String?,
    val image: WebImage?,
    val appId: Int,
    val webviewUrl: String?,
    val link: String?,
) : SuperAppWidget(type, trackCode) {

    /**
     * After the parent's data, writes the eight fields in constructor order; reordering or adding
     * a field here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeParcelable(image, flags)
        parcel.writeInt(appId)
        parcel.writeString(webviewUrl)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetInformer> {
        /**
         * Throws JSONException when "object" or its "main_text" is missing. Other absent strings
         * come back as empty strings from optString, app_id falls back to 0, and image stays null
         * without a header_icon array.
         */
        fun parse(json: JSONObject): SuperAppWidgetInformer {
            val type = json.optString("type")

            val requiredObject = json.getJSONObject("object")
            return SuperAppWidgetInformer(
                type = type,
                trackCode = requiredObject.optString("track_code"),
                title = requiredObject.getString("main_text") ?: "",
                description = requiredObject.optString("additional_text"),
                image = requiredObject.optJSONArray("header_icon")?.let { WebImage.parse(it) },
                appId = requiredObject.optInt("app_id", 0),
                webviewUrl = requiredObject.optString("webview_url"),
                link = requiredObject.optString("link"),
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetInformer {
            return SuperAppWidgetInformer(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetInformer?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(WebImage::class.java.classLoader),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
    )
}
