/*
 * Holds the library's single SignUpConfig and hands its router, stat sender, credentials manager,
 * data holder and strategy to the rest of the auth code. init or update must run before any
 * getter; otherwise the getters throw IllegalStateException, and they throw again after release
 * clears the config. Callback registration is forwarded to AuthCallbackAdapter, and saveState
 * writes the registration funnel state plus the data holder into a Bundle.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.vk.auth.credentials.CredentialsManager
import com.vk.registration.funnels.RegistrationFunnelsTracker

/**
 * Класс в который нужно положить данные чтобы библиотека начала работать
 */
object AuthLib {

    @SuppressLint("StaticFieldLeak")
    private var config: SignUpConfig? = null

    private fun requireSignUpConfig(): SignUpConfig {
        // When no config is set, getAuthConfig throws first, so this reports the uninitialized
        // message rather than the wrong-config one.
        return getAuthConfig() as? SignUpConfig ?: error("Auth lib was initialized with wrong config")
    }

    fun addAuthCallback(callback: AuthCallback) = AuthCallbackAdapter.addCallback(callback)

    fun forEachCallback(action: (AuthCallback) -> Unit) {
        AuthCallbackAdapter.forEach(action)
    }

    /**
     * @return [AuthConfig], если его ещё нет - [IllegalStateException]
     */
    fun getAuthConfig(): AuthConfig<*, *> = config ?: error("Auth lib wasn't initialized")

    internal fun getAuthRouter() = getAuthConfig().router

    internal fun getAuthStatSender() = getAuthConfig().statSender

    fun getCombinedAuthCallback(): AuthCallback = AuthCallbackAdapter

    internal fun getCredentialsManager(): CredentialsManager = getAuthConfig().credentialsManager

    internal fun getSignUpDataHolder() = requireSignUpConfig().dataHolder

    internal fun getSignUpRouter() = requireSignUpConfig().router

    internal fun getSignUpStrategy() = requireSignUpConfig().strategy

    fun init(context: Context, config: SignUpConfig, outState: Bundle?) {
        this.config = config
        RegistrationFunnelsTracker.init(context, outState)
    }

    fun release() {
        config = null
    }

    fun removeAuthCallback(callback: AuthCallback) = AuthCallbackAdapter.removeCallback(callback)

    fun saveState(outState: Bundle) {
        RegistrationFunnelsTracker.saveState(outState)
        config?.let { outState.putParcelable("___VkAuthLib_SignUpDataHolder___", it.dataHolder) }
    }

    fun update(config: SignUpConfig) {
        this.config = config
    }

    /**
     * Clears the config only when the given config equals the current one, so releasing a stale
     * config leaves one later installed by init or update in place.
     */
    fun release(configToRelease: SignUpConfig) {
        if (configToRelease == config) {
            config = null
        }
    }

}
