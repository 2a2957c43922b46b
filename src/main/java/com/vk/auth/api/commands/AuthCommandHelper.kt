/*
 * Turns server auth answers into AuthResult objects, returning null whenever the answer is not a
 * success so callers can pick the error to raise. One overload reads a typed AuthAnswer; the other
 * reads raw string parameters of a WebAuthAnswer through a lenient integer parser.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.AuthCredentials
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.WebAuthAnswer
import java.util.concurrent.TimeUnit

object AuthCommandHelper {

    const val AUTH_RETRY_COUNT = 3

    /**
     * Ten seconds in milliseconds, 10000.
     */
    val AUTH_TIMEOUT = TimeUnit.SECONDS.toMillis(10)

    fun toAuthResult(
        authAnswer: AuthAnswer,
        isSecretNeeded: Boolean,
        authCredentials: AuthCredentials?
    ): AuthResult? {
        return if (authAnswer.isSuccess(isSecretNeeded)) {
            // expiresIn is multiplied by 1000, so 3600 becomes 3600000; webviewExpired is passed
            // through unscaled.
            AuthResult(
                authAnswer.accessToken,
                authAnswer.secret,
                authAnswer.userId,
                authAnswer.httpsRequired,
                authAnswer.expiresIn * 1000,
                authAnswer.trustedHash,
                authCredentials,
                authAnswer.webviewAccessToken,
                authAnswer.webviewRefreshToken,
                authAnswer.webviewExpired
            )
        } else {
            null
        }
    }

    fun toAuthResult(webAuthAnswer: WebAuthAnswer?): AuthResult? {
        if (webAuthAnswer == null) return null
        val accessToken = webAuthAnswer.accessToken
        // A blank token, or a user_id that is missing, unparsable or 0, yields null rather than a
        // partial result.
        if (accessToken.isBlank()) return null
        val userId = webAuthAnswer.allParams["user_id"].parseIntOrZero()
        if (userId == 0) return null
        val expiresIn = webAuthAnswer.allParams["expires_in"].parseIntOrZero()
        val webviewAccessToken: String = webAuthAnswer.allParams["webview_access_token"] ?: ""
        val webviewRefreshToken: String = webAuthAnswer.allParams["webview_refresh_token"] ?: ""
        val webviewExpired: Int = webAuthAnswer.allParams["webview_access_token_expires_in"].parseIntOrZero()

        // Web answers carry no secret, trusted hash or credentials, so those are empty, null or
        // false here.
        return AuthResult(
            accessToken,
            "",
            userId,
            false,
            expiresIn * 1000,
            null,
            null,
            webviewAccessToken,
            webviewRefreshToken,
            webviewExpired
        )
    }

    /**
     * Null or non-numeric text gives 0, e.g. "42" gives 42 and "abc" gives 0.
     */
    private fun String?.parseIntOrZero(): Int {
        return try {
            this?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
