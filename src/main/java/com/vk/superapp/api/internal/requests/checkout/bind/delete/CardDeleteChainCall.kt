/*
 * Runs a prepared HTTP POST call as one step of a chain and wraps the JSON text it returns in a
 * CardDeleteResponse.
 */
package com.vk.superapp.api.internal.requests.checkout.bind.delete

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.superapp.api.dto.checkout.response.CardDeleteResponse
import com.vk.superapp.core.api.SuperappOkHttpExecutor
import com.vk.superapp.core.api.call.HttpUrlPostCall

import org.json.JSONObject
import org.json.JSONTokener

class CardDeleteChainCall(
    private val call: HttpUrlPostCall,
    manager: VKApiManager
) : ChainCall<CardDeleteResponse>(manager) {

    override fun call(args: ChainArgs): CardDeleteResponse {
        // The cast requires the manager to be configured with a SuperappOkHttpExecutor; any other
        // executor throws ClassCastException here.
        val executor = manager.executor as SuperappOkHttpExecutor
        // A null result becomes a VKApiException, and text whose top-level value is not a JSON
        // object fails the cast.
        return executor.execute(call, args)?.let { response ->
            CardDeleteResponse(JSONTokener(response).nextValue() as JSONObject)
        } ?: throw VKApiException("Response returned null instead of valid string response")
    }
}
