package com.vk.auth.credentials

import com.vk.auth.api.models.AuthCredentials

/**
 * Keeps the login and password a user signed in with and offers them on the next sign-in.
 * Results of checkForStoredCredentials go to the callbacks.
 */
interface CredentialsManager {

    fun save(credentials: AuthCredentials)

    fun delete(credentials: AuthCredentials)

    fun addCallback(callback: CredentialsCallback)

    fun removeCallback(callback: CredentialsCallback)

    fun checkForStoredCredentials(callback: CredentialsCallback)

    companion object {
        /**
         * Keeps nothing and never finds stored credentials.
         */
        val DUMMY: CredentialsManager = object : CredentialsManager {
            override fun save(credentials: AuthCredentials) = Unit
            override fun delete(credentials: AuthCredentials) = Unit
            override fun addCallback(callback: CredentialsCallback) = Unit
            override fun removeCallback(callback: CredentialsCallback) = Unit
            override fun checkForStoredCredentials(callback: CredentialsCallback) = callback.onCredentialsRetrieveFail()
        }
    }
}
