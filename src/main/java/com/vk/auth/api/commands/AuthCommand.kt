/*
 * Sends an OAuth auth request. The constructor adds optional libverify and trusted-hash
 * parameters, and the base class appends its shared ones before calling onExecuteInternal. That
 * method adds the auth state's fields and POSTs the URL. A success becomes an AuthResult via
 * AuthCommandHelper; otherwise a ban, a sign-up need or an error string is mapped to an
 * AuthExceptions type.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.chain.OAuthHttpUrlChainCall
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall

class AuthCommand(
    private val authState: VkAuthState,
    url: String,
    trustedHash: String?,
    clientId: Int,
    clientSecret: String?,
    libverifySupport: Boolean
) : BaseAuthCommand(url, clientId, clientSecret) {

    /**
     * Passed to AuthAnswer.isSuccess and read only inside onExecuteInternal, so set it before
     * execution.
     */
    var isSecretNeeded: Boolean = false

    init {
        if (libverifySupport) {
            addParam("libverify_support", "1")
        }
        // Null or blank hashes are skipped.
        if (!trustedHash.isNullOrBlank()) {
            addParam("trusted_hash", trustedHash)
        }
    }

    override fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult {
        // Called after the base class appended its parameters, so the state's values go onto the
        // same builder.
        authState.fillUri(uriBuilder)
        val call = HttpUrlPostCall(
            uriBuilder.build().toString(),
            AuthCommandHelper.AUTH_TIMEOUT,
            AuthCommandHelper.AUTH_RETRY_COUNT
        )
        val answer = manager.execute(call, OAuthHttpUrlChainCall(manager, manager.executor, call))
        val authResult = AuthCommandHelper.toAuthResult(answer, isSecretNeeded, authState.authCredentials)
        return when {
            authResult != null -> authResult

            // Checked in order: a ban wins over sign-up fields, and the error string is inspected
            // only when neither is present.
            answer.banInfo != null -> throw AuthExceptions.BannedUserException(answer.banInfo!!)

            answer.signUpFields != null -> {
                throw AuthExceptions.NeedSignUpException(
                    authState.authCredentials!!.username,
                    answer.signUpFields!!,
                    answer.sid!!
                )
            }

            else -> {
                // Unknown codes, including null, fall back to IncorrectLoginDataException, as
                // invalid_client and need_authcheck do.
                when (answer.error) {
                    "invalid_client", "need_authcheck" -> {
                        throw AuthExceptions.IncorrectLoginDataException(authState, answer)
                    }

                    "need_validation" -> throw AuthExceptions.NeedValidationException(authState, answer)

                    "invalid_request" -> throw AuthExceptions.InvalidRequestException(authState, answer)

                    else -> throw AuthExceptions.IncorrectLoginDataException(authState, answer)
                }
            }
        }
    }
}
