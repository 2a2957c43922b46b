/*
 * Reuses BaseO2AuthStrategy as is, except that its pre-auth hook is overridden with an empty body.
 */
package ru.pelraro.auth

import android.content.Context
import android.os.Bundle
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "VKConnectO2AuthStrategy")
internal class VkO2AuthStrategy(params: OAuthParamsProvider) : BaseO2AuthStrategy(params) {

    override fun onPreAuth(context: Context, account: AccountInfo, to: Bundle) {}
}
