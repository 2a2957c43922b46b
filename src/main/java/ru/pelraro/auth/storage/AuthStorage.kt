package ru.pelraro.auth.storage

import ru.pelraro.registration.request.SignupPrepareRequest

/**
 * Keeps the bind token and the signup-prepare answer of the registration in progress, in memory,
 * until clear.
 */
object AuthStorage {

    @Volatile
    private var bindToken: String? = null

    @Volatile
    private var signupResponse: SignupPrepareRequest.Response? = null

    @JvmStatic
    fun getBindToken(): String? = bindToken

    /**
     * While a bind token is kept, a mailbox is being bound and signs in anew even when it is
     * signed in already.
     */
    @JvmStatic
    fun isEnabled(): Boolean = bindToken != null

    @JvmStatic
    fun setBindToken(token: String?) {
        bindToken = token
    }

    @JvmStatic
    fun saveBindToken(token: String?) = setBindToken(token)

    @JvmStatic
    fun getSignupResponse(): SignupPrepareRequest.Response? = signupResponse

    @JvmStatic
    fun setSignupResponse(response: SignupPrepareRequest.Response?) {
        signupResponse = response
    }

    @JvmStatic
    fun clear() {
        bindToken = null
        signupResponse = null
    }
}
