/*
 * Holds an exchange widget's title, app id, optional web view address, item list and footer text,
 * and converts it from server JSON and to and from an Android Parcel. The companion parse reads
 * the widget type from the top level and every other field from the nested "object". The Parcel
 * constructor and writeToParcel list the fields in the same order: type, track code, title, app
 * id, web view address, items, footer.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class SuperAppWidgetExchange(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val appId: Int,
    val webViewUrl: String?,
    val items: List<ExchangeItem>,
    val footerText: String
) : SuperAppWidget(type, trackCode) {

    /**
     * Restores a widget from a Parcel. The non-null asserts mean a missing type, title, item list
     * or footer throws instead of producing a partial object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArrayList(ExchangeItem.CREATOR)!!,
        parcel.readString()!!
    )

    /**
     * Writes the parent class's data first, then each field in the same order as the Parcel
     * constructor lists them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeInt(appId)
        parcel.writeString(webViewUrl)
        parcel.writeTypedList(items)
        parcel.writeString(footerText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetExchange> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetExchange {
            return SuperAppWidgetExchange(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetExchange?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppWidgetExchange {
            val type = json.getString("type")
            val obj = json.getJSONObject("object")
            val trackCode = obj.optString("track_code")
            val title = obj.getString("title").orEmpty()
            val appId = obj.optInt("app_id")
            val webViewUrl = obj.optString("webview_url")
            // Entries that are not JSON objects are skipped
            val items = obj.getJSONArray("items")?.let { array ->
                val list = ArrayList<ExchangeItem>(array.length())
                for (index in 0 until array.length()) {
                    val item = array.optJSONObject(index)
                    if (item != null) {
                        list.add(ExchangeItem.parse(item))
                    }
                }
                list
            }
            val footerText = obj.getString("footer_text")
            return SuperAppWidgetExchange(
                type = type,
                trackCode = trackCode,
                title = title,
                appId = appId,
                webViewUrl = webViewUrl,
                items = items!!,
                footerText = footerText
            )
        }
    }
}
