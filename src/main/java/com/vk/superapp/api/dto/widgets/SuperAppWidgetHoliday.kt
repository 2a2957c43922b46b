/*
 * Holds a holiday widget with a title, description, link, header icon, image and optional button,
 * and converts it from server JSON and to and from an Android Parcel. The parse method takes the
 * type from the top level and the rest from the nested "object". It hands the images to
 * WebImage.parse and the button to WidgetButton.parse. The Parcel constructor and writeToParcel
 * handle the same eight fields in the same order, and the nested images and button are written as
 * Parcelables, so they can come back as null.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

import com.vk.superapp.api.dto.app.WebImage

import org.json.JSONException
import org.json.JSONObject

data class SuperAppWidgetHoliday(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val description: String,
    val link: String?,
    val headerIcon: WebImage?,
    val image: WebImage?,
    val button: WidgetButton?
) : SuperAppWidget(type, trackCode) {

    /**
     * readParcelable gets each nested type's class loader so it can instantiate that type. It
     * yields null wherever null was written.
     */
    constructor(parcel: Parcel) : this(
        type = parcel.readString()!!,
        parcel.readString(),
        title = parcel.readString()!!,
        description = parcel.readString()!!,
        link = parcel.readString(),
        headerIcon = parcel.readParcelable(WebImage::class.java.classLoader),
        image = parcel.readParcelable(WebImage::class.java.classLoader),
        button = parcel.readParcelable(WidgetButton::class.java.classLoader),
    )

    /**
     * Field order here must stay identical to the Parcel constructor's, because Parcel data
     * carries no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(link)
        parcel.writeParcelable(headerIcon, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(button, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetHoliday> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetHoliday {
            return SuperAppWidgetHoliday(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetHoliday?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppWidgetHoliday {
            val type = json.optString("type")
            val obj = json.getJSONObject("object")
            val title = obj.getString("title")
            val description = obj.optString("description")
            val link = obj.getString("link")
            // Both images are read with optJSONArray, so a missing key passes null to
            // WebImage.parse.
            val headerIcon = WebImage.parse(obj.optJSONArray("header_icon"))
            val image = WebImage.parse(obj.optJSONArray("images"))
            // The button is parsed only when present as an object; otherwise it stays null.
            val button = obj.optJSONObject("button")?.let { button -> WidgetButton.parse(button) }
            return SuperAppWidgetHoliday(
                type = type,
                trackCode = obj.optString("track_code"),
                title = title,
                description = description,
                link = link,
                headerIcon = headerIcon,
                image = image,
                button = button
            )
        }
    }
}
