/*
 * Contract for reading and saving a short profile and a flag that records whether migration was
 * completed.
 */
package com.vk.auth.main

import com.vk.auth.api.models.ProfileShortInfo

interface VkClientStorage {
    val profileInfo: ProfileShortInfo?

    fun saveProfileInfo(profileInfo: ProfileShortInfo?)

    fun setMigrationWasCompleted(wasCompleted: Boolean)

    fun wasMigrationCompleted(): Boolean
}
