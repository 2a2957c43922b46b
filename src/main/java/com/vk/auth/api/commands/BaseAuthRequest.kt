/*
 * Base for VKRequest auth methods. The constructor adds client credentials and turns on
 * access-token removal. createBaseCallBuilder passes that flag to SuperMethodCall.Builder, and
 * onExecute adds the API version just before the request runs.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.requests.VKRequest
import com.vk.superapp.core.api.SuperMethodCall
import java.io.IOException

abstract class BaseAuthRequest<T>(
    methodName: String,
    clientId: Int,
    clientSecret: String?
) : VKRequest<T>(methodName) {

    protected var forceRemoveAccessToken = false

    init {
        addParam("client_id", clientId)
        clientSecret?.let { addParam("client_secret", it) }
        // Defaults to true; a subclass init runs later and may switch it off.
        forceRemoveAccessToken(true)
    }

    override fun createBaseCallBuilder(config: VKApiConfig): VKMethodCall.Builder =
        SuperMethodCall.Builder().forceRemoveAccessToken(forceRemoveAccessToken)

    fun forceRemoveAccessToken(remove: Boolean): BaseAuthRequest<T> {
        forceRemoveAccessToken = remove
        return this
    }

    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    override fun onExecute(manager: VKApiManager): T {
        // Read from the manager's config at execution, not at construction.
        addParam("v", manager.config.version)
        return super.onExecute(manager)
    }
}
