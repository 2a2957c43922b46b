/*
 * Pairs a button title with an optional WebAction, parsed from JSON or carried through a Parcel.
 * Both the writer and the parcel constructor handle action before title.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

data class WidgetButton(
    val action: WebAction?,
    val title: String
): Parcelable {

    companion object CREATOR : Parcelable.Creator<WidgetButton> {

        /**
         * A missing "title" key becomes "". The "action" object, which may be null, is handed to
         * WebAction.parse, and the resulting action is nullable.
         */
        fun parse(json: JSONObject): WidgetButton {
            return WidgetButton(
                action = WebAction.parse(json.optJSONObject("action")),
                title = json.optString("title")
            )
        }

        override fun createFromParcel(parcel: Parcel): WidgetButton {
            return WidgetButton(parcel)
        }

        override fun newArray(size: Int): Array<WidgetButton?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * action has no !! because writeParcelable accepts null and readParcelable returns it, while
     * title is asserted non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WebAction::class.java.classLoader),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(action, flags)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "WidgetButton(action=$action, title=$title)"
    }

}
