/*
 * Callback for a credentials lookup: success with a confirmation flag, or failure.
 */
package com.vk.auth.credentials

import com.vk.auth.api.models.AuthCredentials

interface CredentialsCallback {
    fun onCredentialsRetrieve(credentials: AuthCredentials, needUserConfirm: Boolean)
    fun onCredentialsRetrieveFail()
}
