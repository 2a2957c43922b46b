package com.vk.auth.api.models

/**
 * Login and password a user signed in with, as kept by the credentials manager.
 */
data class AuthCredentials(val username: String, val password: String?)
