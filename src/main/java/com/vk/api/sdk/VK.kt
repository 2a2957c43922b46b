package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.auth.VKAccessToken

/**
 * Process-wide state of the API client: the config set at start-up and the signed-in user's token
 * kept in the config's storage.
 */
object VK {
    private lateinit var config: VKApiConfig
    private lateinit var apiManager: VKApiManager

    @JvmStatic
    fun setConfig(config: VKApiConfig) {
        this.config = config
        apiManager = VKApiManager(config)
        VKAccessToken.restore(config.keyValueStorage)?.let { apiManager.setCredentials(it.accessToken, it.secret) }
    }

    /**
     * The app id is the integer resource com_vk_sdk_AppId of the app.
     */
    @JvmStatic
    fun getAppId(context: Context): Int =
        context.resources.getInteger(context.resources.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName))

    @JvmStatic
    fun isLoggedIn(): Boolean = VKAccessToken.restore(config.keyValueStorage) != null

    @JvmStatic
    fun getUserId(): Int = VKAccessToken.restore(config.keyValueStorage)?.userId ?: 0

    @JvmStatic
    fun saveAccessToken(context: Context, userId: Int, accessToken: String, secret: String?) {
        VKAccessToken(userId, accessToken, secret).save(config.keyValueStorage)
        apiManager.setCredentials(accessToken, secret)
    }

    @JvmStatic
    fun clearAccessToken(context: Context) {
        VKAccessToken.remove(config.keyValueStorage)
        apiManager.setCredentials("", null)
    }

    /**
     * The credentials always go to the client; they are kept in storage only for a signed-in
     * user (isAuth).
     */
    @JvmStatic
    fun setCredentials(context: Context, userId: Int, accessToken: String, secret: String?, isAuth: Boolean) {
        if (isAuth) {
            saveAccessToken(context, userId, accessToken, secret)
        } else {
            apiManager.setCredentials(accessToken, secret)
        }
    }
}
