/*
 * Models an Afisha widget: a titled list of timed items, each with an optional image and link,
 * plus a footer link, tied to an app id. The top-level parse reads the "object" payload, builds
 * each item through AfishaItem.parse and builds the footer through FooterText.parse. The nested
 * types follow the same Parcel pattern as the outer class. Each writeToParcel writes fields in
 * exactly the order its Parcel constructor reads them, so the two must change together.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

data class SuperAppWidgetAfisha(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val appId: Int,
    val webViewUrl: String?,
    val items: List<AfishaItem>,
    val footerText: FooterText
) : SuperAppWidget(type, trackCode) {

    /**
     * Non-null asserts on title, items and footerText mean a parcel lacking any of them fails with
     * a NullPointerException rather than producing a partial widget.
     */
    constructor(parcel: Parcel) : this(
        type = parcel.readString()!!,
        trackCode = parcel.readString(),
        title = parcel.readString()!!,
        appId = parcel.readInt(),
        webViewUrl = parcel.readString(),
        items = parcel.createTypedArrayList(AfishaItem)!!,
        footerText = parcel.readParcelable<FooterText>(FooterText::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        super.writeToParcel(parcel, flags)

        writeString(type)
        writeString(trackCode)
        writeString(title)
        writeInt(appId)
        writeString(webViewUrl)
        writeTypedList(items)
        writeParcelable(footerText, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * One event entry, whose startTime is kept as the raw string from the server.
     */
    data class AfishaItem(
        val title: String,
        val startTime: String,
        val image: WebImage?,
        val webViewUrl: String?
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            title = parcel.readString()!!,
            startTime = parcel.readString()!!,
            image = parcel.readParcelable<WebImage>(WebImage::class.java.classLoader),
            webViewUrl = parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(title)
            writeString(startTime)
            writeParcelable(image, flags)
            writeString(webViewUrl)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<AfishaItem> {
            override fun createFromParcel(parcel: Parcel): AfishaItem = AfishaItem(parcel)

            override fun newArray(size: Int): Array<AfishaItem?> = arrayOfNulls(size)

            fun parse(json: JSONObject): AfishaItem = json.run {
                // The image key is optional, but when present it must hold an array, since
                // getJSONArray throws otherwise.
                val image = if (has("image")) {
                    WebImage.parse(getJSONArray("image"))
                } else {
                    null
                }

                // Unlike the outer webViewUrl, these three keys are required: getString throws a
                // JSONException when any is missing, which aborts parsing of the whole widget.
                val title = getString("title")
                val startTime = getString("start_time")
                val webViewUrl = getString("webview_url")

                AfishaItem(title, startTime, image, webViewUrl)
            }
        }
    }

    data class FooterText(
        val text: String,
        val webViewUrl: String?
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            text = parcel.readString()!!,
            webViewUrl = parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(text)
            writeString(webViewUrl)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FooterText> {
            override fun createFromParcel(parcel: Parcel): FooterText = FooterText(parcel)

            override fun newArray(size: Int): Array<FooterText?> = arrayOfNulls(size)

            fun parse(json: JSONObject): FooterText = json.run {
                val text = getString("text")
                // optString keeps a missing link from failing the parse, while text stays
                // required.
                val webViewUrl = optString("webview_url")

                FooterText(text, webViewUrl)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetAfisha> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetAfisha = SuperAppWidgetAfisha(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetAfisha?> = arrayOfNulls(size)

        fun parse(json: JSONObject): SuperAppWidgetAfisha = json.run {
            // The keys type, object, title, app_id, items and footer_text are required and throw
            // when absent; only track_code and webview_url are read leniently.
            val type = getString("type")
            val jsonObject = getJSONObject("object")

            val trackCode = jsonObject.optString("track_code")
            val title = jsonObject.getString("title")
            val appId = jsonObject.getInt("app_id")
            val webViewUrl = jsonObject.optString("webview_url")
            val itemsJson = jsonObject.getJSONArray("items")
            // The capacity is the raw array length, which is an upper bound: for 3 entries where
            // one is a plain string, the list ends up with 2 items.
            val items = ArrayList<AfishaItem>(itemsJson.length())
            // Entries that are not JSON objects are skipped
            for (index in 0 until itemsJson.length()) {
                itemsJson.optJSONObject(index)?.let { json ->
                    items.add(AfishaItem.parse(json))
                }
            }
            // A missing footer_text object throws, so every widget built by parse has a footer.
            val footerText = FooterText.parse(jsonObject.getJSONObject("footer_text"))

            SuperAppWidgetAfisha(type, trackCode, title, appId, webViewUrl, items, footerText)
        }
    }
}
