package com.vk.superapp.core.api

/**
 * An error answer of the OAuth web endpoint (error, error_type and description as the server gives them).
 */
class VKWebAuthException(val error: String?, val errorType: String?, val errorDescription: String?) : Exception(errorDescription) {

    fun isInvalidPasswordError(): Boolean = errorType == "password_bad"
}
