/*
 * Wires the superapp kit together at startup: init stores the given configuration, hands it to the
 * API and browser cores, then installs the core and external bridges into the shared top-level
 * bridge properties. Optional features are installed separately by initFeatures, which may leave
 * any of them null. init must run before config is read, because config is lateinit. clearWebCache
 * forwards to the browser core and lets its checked exceptions propagate.
 */
package com.vk.superapp

import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayBridge
import com.vk.superapp.bridges.SuperappNotificationBridge
import com.vk.superapp.bridges.SuperappProxyBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.features.SuperappVoiceAssistantBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappGooglePayBridge
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappNotification
import com.vk.superapp.bridges.superappProxy
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.superappVoiceAssistant
import com.vk.superapp.bridges.superappWidgetColors
import com.vk.superapp.core.SuperappConfig
import java.util.concurrent.ExecutionException

object SuperappKitCommon {

    /**
     * Bridges that init always installs; none of these may be null.
     */
    data class BridgesCore(
        val uiRouter: SuperappUiRouterBridge,
        val uiFactory: SuperappUiDesignBridge,
        val uiImage: SuperappUiImageBridge,
    )

    /**
     * Optional bridges. Each defaults to null, so callers pass only the features they support, and
     * initFeatures stores the nulls as given.
     */
    data class FeaturesBridges(
        val voiceAssistant: SuperappVoiceAssistantBridge? = null,
        val notification: SuperappNotificationBridge? = null,
        val proxy: SuperappProxyBridge? = null,
    )

    data class ExternalBridges(
        val auth: SuperappAuthBridge,
        val api: SuperappApiBridge,
        val googlePay: SuperappGooglePayBridge,
        val analytics: SuperappAnalyticsBridge,
        val internalUi: SuperappInternalUiBridge,
    )

    /**
     * Set by init; reading it before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var config: SuperappConfig

    @JvmStatic
    fun init(
        config: SuperappConfig,
        bridges: BridgesCore,
        externalBridges: ExternalBridges
    ) {
        SuperappKitCommon.config = config
        SuperappApiCore.init(config)
        SuperappBrowserCore.init(config.appContext, config)

        superappUiRouter = bridges.uiRouter
        superappUi = bridges.uiFactory
        superappImage = bridges.uiImage

        superappAnalytics = externalBridges.analytics
        // The analytics bridge is assigned first and only then initialized, using the application
        // context taken from config.
        superappAnalytics.initialize(config.appContext)

        superappApi = externalBridges.api
        superappAuth = externalBridges.auth
        superappGooglePayBridge = externalBridges.googlePay
        superappInternalUi = externalBridges.internalUi
        // Widget colors come from the internal UI bridge rather than from a separate argument.
        superappWidgetColors = externalBridges.internalUi.widgetColors
    }

    @JvmStatic
    fun initFeatures(bridges: FeaturesBridges) {
        superappVoiceAssistant = bridges.voiceAssistant
        superappNotification = bridges.notification
        superappProxy = bridges.proxy
    }

    /**
     * Declares the checked exceptions so Java callers must handle an interrupted or failed cache
     * clear.
     */
    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clearWebCache() {
        SuperappBrowserCore.clearCache()
    }
}
