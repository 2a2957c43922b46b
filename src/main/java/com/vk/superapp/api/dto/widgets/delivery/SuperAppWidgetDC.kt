/*
 * Describes a delivery widget: its type and track code, title, app id, web view URL, an optional
 * update queue, a header icon and a mutable payload. parse reads these from the JSON's "object"
 * field and returns null when the payload cannot be parsed. CREATOR restores them from a Parcel in
 * the exact order writeToParcel writes them. needQueueUpdates combines the queue name with the
 * payload's own decision.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.SuperAppWidget
import org.json.JSONException
import org.json.JSONObject

data class SuperAppWidgetDC(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val appId: Int,
    val webViewUrl: String,
    val queue: String?,
    val headerIcon: WebImage?,
    var payload: SuperAppDCPayload
) : SuperAppWidget(type, trackCode) {

    /**
     * True only for a non-empty queue whose payload also asks for updates; after parse, a missing
     * queue key comes through optString as "", so the result is false.
     */
    val needQueueUpdates
        get() = queue != null && queue.isNotEmpty() && payload.needQueueUpdates()


    /**
     * Nullable fields (trackCode, queue, headerIcon) use writes that accept null, and any change
     * to this order must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(title)
        parcel.writeInt(appId)
        parcel.writeString(webViewUrl)
        parcel.writeString(queue)
        parcel.writeParcelable(headerIcon, flags)
        parcel.writeParcelable(payload, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SuperAppWidgetDC> = object : Parcelable.Creator<SuperAppWidgetDC> {

            override fun createFromParcel(parcel: Parcel): SuperAppWidgetDC {
                return SuperAppWidgetDC(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readParcelable(WebImage::class.java.classLoader),
                    parcel.readParcelable(SuperAppDCPayload::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<SuperAppWidgetDC?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): SuperAppWidgetDC? {
            val type = json.getString("type")
            val objectField: JSONObject = json.getJSONObject("object")
            val trackCode = objectField.optString("track_code")
            // A null payload makes parse return null, so the caller gets no widget; title is still
            // required and throws if absent, while a missing app_id becomes 0.
            val payload = SuperAppDCPayload.parse(objectField)
            if (payload != null) {
                return SuperAppWidgetDC(
                    type,
                    trackCode,
                    objectField.getString("title"),
                    objectField.optInt("app_id"),
                    objectField.optString("webview_url"),
                    objectField.optString("queue"),
                    WebImage.CREATOR.parse(objectField.optJSONArray("header_icon")),
                    payload
                )
            }
            return null
        }
    }
}
