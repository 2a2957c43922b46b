/*
 * Sends the shared VK token parameters to jsapi/oauth2/vk/token and parses the reply with
 * VkTokenRequest. After parsing it can store the returned vk_token in VkClientAuthLib under the
 * library's own current userId. The parsed TokenResult is returned either way.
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

@PathSegments(pathSegments = ["jsapi", "oauth2", "vk", "token"])
@RequestPreferencesSource(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@LogConfig(logLevel = Level.V, logTag = "VKTokenAccessRequest")
class VkTokenAccessRequest(context: Context,
                           vkConnectAuthResult: VKConnectAuthResult,
                           clientId: String?, scope: String?) : VkTokenRequest(context, vkConnectAuthResult, clientId, scope) {
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): TokenResult {
        val result = super.onPostExecuteRequest(resp)
        // Saving needs a non-empty vk_token and a non-empty access token already held by the
        // library. A null library token counts as absent, so nothing is saved then.
        if (result.vkToken.isNotEmpty() && VkClientAuthLib.accessToken?.accessToken?.isNotEmpty() == true) {
            VkClientAuthLib.saveAccessToken(VkClientAuthLib.userId, result.vkToken, null)
        }
        return result
    }
}
