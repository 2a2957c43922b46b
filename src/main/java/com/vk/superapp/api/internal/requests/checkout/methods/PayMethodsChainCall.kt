/*
 * Runs a prepared HTTP POST call as one step of a chain and wraps the JSON text it returns in a
 * PaymentMethodsResponse.
 */
package com.vk.superapp.api.internal.requests.checkout.methods

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.superapp.api.dto.checkout.response.PaymentMethodsResponse
import com.vk.superapp.core.api.SuperappOkHttpExecutor
import com.vk.superapp.core.api.call.HttpUrlPostCall

import org.json.JSONObject
import org.json.JSONTokener

class PayMethodsChainCall(
    private val call: HttpUrlPostCall,
    manager: VKApiManager
) : ChainCall<PaymentMethodsResponse>(manager) {

    override fun call(args: ChainArgs): PaymentMethodsResponse {
        // The cast requires the manager to be configured with a SuperappOkHttpExecutor; any other
        // executor throws ClassCastException here.
        val executor = manager.executor as SuperappOkHttpExecutor
        // A null result becomes a VKApiException, and text whose top-level value is not a JSON
        // object fails the cast.
        return executor.execute(call, args)?.let { response ->
            PaymentMethodsResponse(JSONTokener(response).nextValue() as JSONObject)
        } ?: throw VKApiException("Response returned null instead of valid string response")
    }
}
