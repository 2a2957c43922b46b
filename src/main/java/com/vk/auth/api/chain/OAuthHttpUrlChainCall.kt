/*
 * A chain step that runs one HTTP POST through the executor and parses its body as an AuthAnswer.
 */
package com.vk.auth.api.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.superapp.core.api.SuperappOkHttpExecutor
import com.vk.superapp.core.api.call.HttpUrlPostCall
import com.vk.superapp.core.api.models.AuthAnswer
import org.json.JSONObject
import java.io.IOException

/**
 * Posts an OAuth token request and reads its JSON reply, error replies included, as an AuthAnswer.
 */
class OAuthHttpUrlChainCall(
    manager: VKApiManager,
    private val executor: SuperappOkHttpExecutor,
    private val call: HttpUrlPostCall
) : ChainCall<AuthAnswer>(manager) {

    @Throws(Exception::class)
    override fun call(args: ChainArgs): AuthAnswer {
        // A null response becomes an IOException; a body that isn't JSON makes JSONObject throw a
        // JSONException.
        val response = executor.execute(call, args) ?: throw IOException("Empty reply from ${call.url}")
        return AuthAnswer.parse(JSONObject(response))
    }
}
