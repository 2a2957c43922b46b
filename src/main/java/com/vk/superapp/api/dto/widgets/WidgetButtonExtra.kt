/*
 * Holds a widget button's app id, title and optional web view URL. It is built either from a JSON
 * object by parse or from a Parcel written by writeToParcel. The parcel constructor reads the
 * fields in the same order writeToParcel writes them: appId, title, webviewUrl.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WidgetButtonExtra(val appId: Int, val title: String, val webviewUrl: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(appId)
        parcel.writeString(title)
        parcel.writeString(webviewUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetButtonExtra> {
        /**
         * A missing app_id or title makes getInt or getString throw JSONException, while
         * webview_url is read with optString.
         */
        fun parse(json: JSONObject): WidgetButtonExtra = WidgetButtonExtra(
            json.getInt("app_id"),
            json.getString("title"),
            json.optString("webview_url")
        )

        override fun createFromParcel(parcel: Parcel): WidgetButtonExtra {
            return WidgetButtonExtra(parcel)
        }

        override fun newArray(size: Int): Array<WidgetButtonExtra?> {
            return arrayOfNulls(size)
        }
    }
}
