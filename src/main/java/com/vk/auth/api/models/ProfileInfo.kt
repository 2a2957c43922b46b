/*
 * Holds a user's names, 2FA flag and optional avatar, built from JSON by parse or from a Parcel by
 * CREATOR. writeToParcel and createFromParcel must keep one field order: first name, last name,
 * flag, avatar.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class ProfileInfo(
    val firstName: String,
    val lastName: String,
    val has2FA: Boolean,
    val avatar: String?
) : Parcelable {
    /**
     * Set once at construction, so an empty last name leaves a trailing space, as in "Ann ".
     */
    val fullName: String = "$firstName $lastName"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        // The flag is stored as 1 or 0, and createFromParcel reads any nonzero value as true.
        dest.writeInt(if (has2FA) 1 else 0)
        dest.writeString(avatar)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileInfo> {
            override fun createFromParcel(source: Parcel) = ProfileInfo(
                firstName = source.readString()!!,
                lastName = source.readString()!!,
                has2FA = source.readInt() != 0,
                avatar = source.readString()
            )

            override fun newArray(size: Int): Array<ProfileInfo?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): ProfileInfo {
            return ProfileInfo(
                json.getString("first_name"),
                json.optString("last_name"),
                json.optBoolean("has_2fa"),
                json.optString("photo_200", null)
            )
        }
    }
}
