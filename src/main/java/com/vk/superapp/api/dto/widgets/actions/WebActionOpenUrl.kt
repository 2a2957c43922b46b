/*
 * Describes an open-URL web action: a URL plus a Target that says where to open it. parse builds
 * one from JSON, and writeToParcel and the parcel constructor carry url and then the target's
 * name.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

open class WebActionOpenUrl(val url: String, val target: Target = Target.default_) : WebAction() {
    /**
     * valueOf throws IllegalArgumentException if the stored name matches no Target constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Target.valueOf(parcel.readString()!!)
    )

    enum class Target { external, internal, internal_hidden, authorize, default_ }

    /**
     * The class is open rather than a data class, so equality is written by hand, and any
     * WebActionOpenUrl subtype with the same url and target counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is WebActionOpenUrl) &&
                url == other.url &&
                target == other.target
    }

    override fun hashCode(): Int {
        return url.hashCode() * 31 + target.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
        parcel.writeString(target.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenUrl> {
        fun parse(json: JSONObject): WebActionOpenUrl? {
            var target: Target? = null
            val targetName = json.optString("target")
            // Matching is exact and case-sensitive: a target of external gives external, while
            // EXTERNAL or a missing key falls through to default_.
            for (t in Target.values()) {
                if (t.name == targetName) {
                    target = t
                    break
                }
            }
            if (target == null) {
                target = Target.default_
            }
            val url = json.optString("url")
            return if (url.isNullOrEmpty()) null else WebActionOpenUrl(url, target)
        }

        override fun createFromParcel(parcel: Parcel): WebActionOpenUrl {
            return WebActionOpenUrl(parcel)
        }

        override fun newArray(size: Int): Array<WebActionOpenUrl?> {
            return arrayOfNulls(size)
        }
    }
}
