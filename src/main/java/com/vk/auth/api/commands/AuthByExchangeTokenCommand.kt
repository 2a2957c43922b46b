/*
 * Builds an OAuth POST from the base command's url plus uid, exchange token and device id. It runs
 * the POST through the manager with OAuthHttpUrlChainCall and turns the answer into an AuthResult.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.chain.OAuthHttpUrlChainCall
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.call.HttpUrlPostCall

/**
 * Signs in a user kept on this device by the exchange token the server gave it; a rejected token
 * throws ExchangeTokenException.
 */
class AuthByExchangeTokenCommand(
    url: String,
    uid: Int,
    exchangeToken: String,
    clientId: Int,
    deviceId: String
) : BaseAuthCommand(url, clientId, null) {

    init {
        addParam("uid", uid.toString())
        addParam("exchange_token", exchangeToken)
        addParam("device_id", deviceId)
    }

    override fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult {
        val call = HttpUrlPostCall(
            uriBuilder.build().toString(),
            AuthCommandHelper.AUTH_TIMEOUT,
            AuthCommandHelper.AUTH_RETRY_COUNT
        )
        val answer = manager.execute(call, OAuthHttpUrlChainCall(manager, manager.executor, call))
        // When toAuthResult gives null, a ban in the answer wins and throws BannedUserException;
        // any other answer throws ExchangeTokenException.
        return AuthCommandHelper.toAuthResult(answer, false, null)
            ?: throw answer.banInfo?.let { AuthExceptions.BannedUserException(it) }
                ?: AuthExceptions.ExchangeTokenException(answer)
    }
}
