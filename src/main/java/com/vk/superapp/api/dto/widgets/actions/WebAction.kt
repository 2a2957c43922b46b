package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * An action of a widget button. The base class parcels nothing of its own; subclasses write their
 * fields after it.
 */
abstract class WebAction : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        /**
         * Picks the action by its "type"; a missing object, an unknown type or an action that
         * parses to nothing gives null.
         */
        fun parse(json: JSONObject?): WebAction? {
            json ?: return null
            return when (json.optString("type")) {
                "open_url" -> WebActionOpenUrl.parse(json)
                "open_internal_vkui" -> WebActionOpenInternalVkUi.parse(json)
                "request_permission" -> WebActionRequestPermission.parse(json)
                else -> null
            }
        }
    }
}
