/*
 * Wraps a single URL as a web action, created from JSON by parse or restored from a Parcel through
 * the CREATOR companion.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebActionOpenInternalVkUi(val url: String) : WebAction() {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base class writes its part of the parcel first, and url is appended after it.
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenInternalVkUi> {
        fun parse(json: JSONObject): WebActionOpenInternalVkUi? {
            val url = json.optString("url")
            // A missing or empty url yields null rather than an action, so callers of parse must
            // handle a null result.
            return if (url.isNullOrEmpty()) null else WebActionOpenInternalVkUi(url)
        }

        override fun createFromParcel(parcel: Parcel): WebActionOpenInternalVkUi {
            return WebActionOpenInternalVkUi(parcel)
        }

        override fun newArray(size: Int): Array<WebActionOpenInternalVkUi?> {
            return arrayOfNulls(size)
        }
    }
}
