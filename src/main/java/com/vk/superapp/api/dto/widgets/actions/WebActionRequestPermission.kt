/*
 * Describes a widget action that asks for permissions. The action is built from server JSON by
 * parse or restored from a Parcel. Both paths turn strings into Permission values by enum name, so
 * the parcel stores names and reading looks them up again.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.parseStringList
import java.util.Locale
import org.json.JSONObject

data class WebActionRequestPermission(val permissions: List<Permission>) : WebAction() {
    enum class Permission {
        GEO
    }

    /**
     * Reads the names that writeToParcel wrote, in the same order. A name that is not a Permission
     * makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(parcel.createStringArrayList()!!.map { Permission.valueOf(it) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(permissions.map { it.name })
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebActionRequestPermission> {
        fun parse(json: JSONObject): WebActionRequestPermission? {
            val permissions = json.getJSONArray("needed_permissions").parseStringList()
                ?.map { Permission.valueOf(it.toUpperCase(Locale.US)) }
            // A missing list or an empty one yields null, so no action is ever built with zero
            // permissions.
            if (permissions.isNullOrEmpty()) {
                return null
            }
            return WebActionRequestPermission(permissions)
        }

        override fun createFromParcel(parcel: Parcel): WebActionRequestPermission {
            return WebActionRequestPermission(parcel)
        }

        override fun newArray(size: Int): Array<WebActionRequestPermission?> {
            return arrayOfNulls(size)
        }
    }
}
