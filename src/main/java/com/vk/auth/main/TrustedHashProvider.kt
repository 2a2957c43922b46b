/*
 * Lets a TrustedHashProvider store, read and clear a trusted hash per auth state. DUMMY is a no-op
 * implementation: getTrustedHash always returns null, and saving or clearing does nothing.
 */
package com.vk.auth.main

import android.content.Context

interface TrustedHashProvider {

    fun getTrustedHash(context: Context, authState: VkAuthState): String?

    fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String?)

    fun clearAllTrustedHashes(context: Context)

    companion object {
        private val dummy = object : TrustedHashProvider {
            override fun getTrustedHash(context: Context, authState: VkAuthState): String? {
                return null
            }

            override fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String?) {}

            override fun clearAllTrustedHashes(context: Context) {}
        }

        val DUMMY: TrustedHashProvider
            get() = dummy
    }
}
