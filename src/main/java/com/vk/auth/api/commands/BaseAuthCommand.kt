/*
 * Builds the query for auth endpoints. Parameters collect in an ordered map from construction
 * onward. onExecute adds the config's version, language and device id, copies every entry onto the
 * URL, and hands the builder to the subclass's onExecuteInternal.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.SuperappApiManager

abstract class BaseAuthCommand(
    protected val url: String,
    clientId: Int,
    clientSecret: String?
) : ApiCommand<AuthResult>() {

    /**
     * Insertion-ordered, so query parameters appear in the order added; re-adding a key replaces
     * its value but keeps its first position.
     */
    private val params = LinkedHashMap<String, String>()

    init {
        addParam("client_id", clientId.toString())
        clientSecret?.let { addParam("client_secret", it) }
    }

    fun addParam(key: String, value: String): BaseAuthCommand {
        params[key] = value
        return this
    }

    @Throws(
        AuthExceptions.NeedValidationException::class,
        AuthExceptions.IncorrectLoginDataException::class,
        AuthExceptions.ExchangeTokenException::class,
        AuthExceptions.InvalidRequestException::class,
        AuthExceptions.BannedUserException::class
    )
    final override fun onExecute(manager: VKApiManager): AuthResult {
        // The manager must be a SuperappApiManager; any other VKApiManager makes this cast throw.
        val superappApiManager = manager as SuperappApiManager

        val config = manager.config
        addParam("v", config.version)
        addParam("lang", config.lang)
        // An empty device id is omitted rather than sent blank.
        if (config.deviceId.value.isNotEmpty()) {
            addParam("device_id", config.deviceId.value)
        }

        val uriBuilder = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            uriBuilder.appendQueryParameter(key, value)
        }

        return onExecuteInternal(uriBuilder, superappApiManager)
    }

    abstract fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult
}
