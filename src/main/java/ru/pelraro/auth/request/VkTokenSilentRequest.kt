/*
 * Sends the shared VK token parameters to jsapi/oauth2/vk and parses the reply with
 * VkTokenRequest. Unlike VkTokenAccessRequest, it keeps the VKConnectAuthResult so it can save a
 * returned vk_token under that result's userId.
 */
package ru.pelraro.auth.request

import android.content.Context
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath as PathSegments
import ru.pelraro.network.HostConfig as RequestPreferencesSource
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@PathSegments(pathSegments = ["jsapi", "oauth2", "vk"])
@RequestPreferencesSource(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@LogConfig(logLevel = Level.V, logTag = "VKTokenSilentRequest")
class VkTokenSilentRequest(context: Context,
                           private val authResult: VKConnectAuthResult,
                           clientId: String?, scope: String?) : VkTokenRequest(context, authResult, clientId, scope) {
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): TokenResult {
        val result = super.onPostExecuteRequest(resp)
        // Requires both a non-empty vk_token and an existing non-empty library access token. A
        // null library token skips the save.
        if (result.vkToken.isNotEmpty() && VkClientAuthLib.accessToken?.accessToken?.isNotEmpty() == true) {
            // The user id comes from this request's auth result, not from VkClientAuthLib.userId.
            VkClientAuthLib.saveAccessToken(authResult.userId, result.vkToken, null)
        }
        return result
    }
}
