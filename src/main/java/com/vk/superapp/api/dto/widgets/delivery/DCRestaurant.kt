/*
 * Holds one restaurant card for the delivery widget, with a logo image. parse requires every JSON
 * field and throws on any missing one. writeToParcel and CREATOR must keep the same field order,
 * so a change to the fields means editing both.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class DCRestaurant(
    val name: String,
    val deliveryTime: String,
    val webViewUrl: String,
    val image: WebImage
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(deliveryTime)
        parcel.writeString(webViewUrl)
        // The image is written with its own class name, which is why CREATOR needs WebImage's
        // class loader to read it back.
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents() = 0

    companion object {
        fun parse(json: JSONObject): DCRestaurant {
            return DCRestaurant(
                name = json.getString("name"),
                deliveryTime = json.getString("delivery_time"),
                webViewUrl = json.getString("webview_url"),
                image = WebImage.parse(json.getJSONArray("logo"))
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DCRestaurant> {
            override fun createFromParcel(parcel: Parcel): DCRestaurant {
                return DCRestaurant(
                    name = parcel.readString()!!,
                    deliveryTime = parcel.readString()!!,
                    webViewUrl = parcel.readString()!!,
                    image = parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<DCRestaurant?> {
                return arrayOfNulls(size)
            }
        }
    }
}
