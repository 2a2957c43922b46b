/*
 * Holds the states of the fast login screen as a sealed hierarchy and writes each one to an
 * Android Parcel by hand. writeToParcel puts an integer tag from 0 to 4 first and then that
 * state's fields, and createFromParcel reads the tag and then the fields in the same order, so
 * both methods must be changed together. Any unknown tag is read back as UsersLoading.
 */
package com.vk.auth.ui.fastlogin

import android.os.Parcel
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.utils.VkAuthPhone
import com.vk.silentauth.SilentAuthInfo

sealed class VkFastLoginState {

    object UsersLoading : VkFastLoginState()

    class LoadedUsers(
        val users: List<SilentAuthInfo>,
        var selectedUserIndex: Int
    ) : VkFastLoginState() {
        /**
         * Indexes users with the mutable selectedUserIndex, so it throws when the index is outside
         * the list, for example index 2 with two users.
         */
        val selectedUser: SilentAuthInfo
            get() = users[selectedUserIndex]
    }

    class ProvidedUser(val phone: String, val name: String?) : VkFastLoginState()

    class EnterPhone(
        val phone: VkAuthPhone,
        val force: Boolean
    ) : VkFastLoginState()

    object NoNeedData : VkFastLoginState()

    fun writeToParcel(parcel: Parcel) = when (this) {
        is UsersLoading -> parcel.writeInt(0)
        is LoadedUsers -> {
            parcel.writeInt(1)
            parcel.writeTypedList(users)
            parcel.writeInt(selectedUserIndex)
        }
        is ProvidedUser -> {
            parcel.writeInt(2)
            parcel.writeString(phone)
            parcel.writeString(name)
        }
        is EnterPhone -> {
            parcel.writeInt(3)
            parcel.writeParcelable(phone.country, 0)
            parcel.writeString(phone.phoneWithoutCode)
            // force is stored as 1 or 0, and reading treats any nonzero value as true.
            parcel.writeInt(if (force) 1 else 0)
        }
        NoNeedData -> parcel.writeInt(4)
    }

    companion object {

        fun createFromParcel(parcel: Parcel): VkFastLoginState = when (parcel.readInt()) {
            0 -> UsersLoading
            1 -> {
                // Reads back the list written by writeTypedList, using the SilentAuthInfo creator
                // to rebuild each item.
                val usersArray = parcel.createTypedArrayList(SilentAuthInfo.CREATOR)!!
                val selectedSilentAuthInfoIndex = parcel.readInt()
                LoadedUsers(usersArray, selectedSilentAuthInfoIndex)
            }
            2 -> {
                val phone = parcel.readString()!!
                val name = parcel.readString()
                ProvidedUser(phone, name)
            }
            3 -> {
                // Country's class loader is passed so the Parcelable country can be rebuilt; the
                // phone number string follows it.
                val phone = VkAuthPhone(
                    parcel.readParcelable(Country::class.java.classLoader)!!,
                    parcel.readString()!!
                )
                val force = parcel.readInt() != 0
                EnterPhone(phone, force)
            }
            4 -> NoNeedData
            else -> UsersLoading
        }
    }
}
