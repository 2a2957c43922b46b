/*
 * Stores the short profile and the migration flag in one private SharedPreferences file. Saving a
 * profile writes a userInfoExists marker next to its four fields. Reading builds a profile only
 * when that marker is set, and saving null removes the marker and every field. Writes go through
 * androidx edit, which applies changes asynchronously.
 */
package com.vk.auth.main

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.vk.auth.api.models.ProfileShortInfo

internal open class VkClientStorageImpl(context: Context) : VkClientStorage {
    private val preferences: SharedPreferences = context.getSharedPreferences("com.vk.superappkit.vkconnect", Context.MODE_PRIVATE)

    override val profileInfo: ProfileShortInfo?
        get() {
            // Without the marker the stored fields are ignored and null is returned. When the
            // marker is set, each field can still come back null if it was saved as null.
            return if (preferences.getBoolean("userInfoExists", false)) {
                ProfileShortInfo(
                    firstName = preferences.getString("firstName", null),
                    lastName = preferences.getString("lastName", null),
                    phone = preferences.getString("phone", null),
                    photo200 = preferences.getString("photo200", null)
                )
            } else {
                null
            }
        }

    override fun saveProfileInfo(profileInfo: ProfileShortInfo?) {
        preferences.edit {
            // A non-null profile overwrites all four fields, including null values, so no part of
            // an older profile remains.
            if (profileInfo != null) {
                putBoolean("userInfoExists", true)
                putString("firstName", profileInfo.firstName)
                putString("lastName", profileInfo.lastName)
                putString("phone", profileInfo.phone)
                putString("photo200", profileInfo.photo200)
            } else {
                // Removing the marker is enough to make profileInfo return null; the field keys
                // are cleared too so no stale data is left.
                remove("userInfoExists")
                remove("firstName")
                remove("lastName")
                remove("phone")
                remove("photo200")
            }
        }
    }

    override fun setMigrationWasCompleted(wasCompleted: Boolean) {
        preferences.edit {
            putBoolean("migrationWasCompleted", wasCompleted)
        }
    }

    override fun wasMigrationCompleted(): Boolean {
        // Returns false until setMigrationWasCompleted has been called with true.
        return preferences.getBoolean("migrationWasCompleted", false)
    }

    companion object
}
