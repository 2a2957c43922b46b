/*
 * Sends the current access token, password and hash as an OAuth POST through OAuthHttpUrlChainCall
 * and reads the answer as an AuthResult.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.chain.OAuthHttpUrlChainCall
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall

/**
 * Asks for a new access token in exchange for the current one and the account password.
 */
class ExtendTokenCommand(
    url: String,
    clientId: Int,
    accessToken: String,
    password: String,
    hash: String
) : BaseAuthCommand(url, clientId, null) {

    init {
        addParam("access_token", accessToken)
        addParam("password", password)
        // All three go as given, and the base command gets no client secret.
        addParam("hash", hash)
    }

    override fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult {
        val call = HttpUrlPostCall(
            uriBuilder.build().toString(),
            AuthCommandHelper.AUTH_TIMEOUT,
            AuthCommandHelper.AUTH_RETRY_COUNT
        )
        val answer = manager.execute(call, OAuthHttpUrlChainCall(manager, manager.executor, call))
        // With no result, a ban in the answer throws BannedUserException; any other answer is
        // thrown as ExchangeTokenException.
        return AuthCommandHelper.toAuthResult(answer, false, null)
            ?: throw answer.banInfo?.let { AuthExceptions.BannedUserException(it) }
                ?: AuthExceptions.ExchangeTokenException(answer)
    }
}
