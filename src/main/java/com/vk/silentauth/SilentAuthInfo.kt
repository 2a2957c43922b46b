/*
 * Carries a signed-in user's token and profile between components as a Parcelable. writeToParcel
 * and createFromParcel must keep the same field order and types, because the parcel stores no
 * names.
 */
package com.vk.silentauth

import android.os.Parcel
import android.os.Parcelable

/**
 * A VK user signed in in another app on the device, whose token can sign in here without a
 * password. secondaryAuth tells which other service provided the user (0: none).
 */
data class SilentAuthInfo(
    val userId: Int,
    val uuid: String,
    val token: String,
    val expireTime: Long,
    val firstName: String,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,
    val lastName: String,
    val phone: String?,
    val applicationProviderPackage: String?,
    val secondaryAuth: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(uuid)
        parcel.writeString(token)
        parcel.writeLong(expireTime)
        parcel.writeString(firstName)
        parcel.writeString(photo50)
        parcel.writeString(photo100)
        parcel.writeString(photo200)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        parcel.writeString(applicationProviderPackage)
        // A new field has to be appended here and read at the same position in createFromParcel.
        parcel.writeInt(secondaryAuth)
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SilentAuthInfo> {
        /**
         * Reads fields in the order they were written; the !! calls throw if uuid, token,
         * firstName or lastName comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = SilentAuthInfo(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<SilentAuthInfo>(size)
    }
}
