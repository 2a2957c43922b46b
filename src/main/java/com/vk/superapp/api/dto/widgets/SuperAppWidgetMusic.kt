/*
 * Holds a music widget's display texts, track code and cover image, built from server JSON through
 * parse or rebuilt from a Parcel. parse reads the type from the top level and every other field
 * from the nested "object".
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONArray
import org.json.JSONObject

data class SuperAppWidgetMusic(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val mainText: String,
    val additionalText: String,
    val image: WebImage?
): SuperAppWidget(type, trackCode) {

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetMusic> {

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetMusic {
            return SuperAppWidgetMusic(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetMusic?> {
            return arrayOfNulls(size)
        }

        /**
         * Missing text keys become empty strings. If "object" itself is absent, all texts are
         * empty, trackCode is null and the image is parsed from an empty array.
         */
        fun parse(json: JSONObject): SuperAppWidgetMusic {
            val type = json.optString("type")
            val objects = json.optJSONObject("object")
            val track_code = objects?.optString("track_code")
            val title = objects?.optString("title") ?: ""
            val mainText = objects?.optString("main_text") ?: ""
            val additionalText = objects?.optString("additional_text") ?: ""

            // getJSONArray throws JSONException when "object" exists but lacks "cover_photos_url";
            // only a missing "object" falls back to the empty array.
            val coverPhotos = objects?.getJSONArray("cover_photos_url") ?: JSONArray()

            val image = WebImage.CREATOR.parse(coverPhotos)

            return SuperAppWidgetMusic(
                type = type,
                trackCode = track_code,
                title = title,
                mainText = mainText,
                additionalText = additionalText,
                image = image
            )
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the !! calls throw if type or any
     * of the three texts comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(WebImage::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeString(mainText)
        parcel.writeString(additionalText)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
