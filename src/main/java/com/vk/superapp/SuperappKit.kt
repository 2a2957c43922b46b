/*
 * Public entry point of the SDK. init either builds default external bridges from the config or
 * takes bridges supplied by the caller, then hands everything to SuperappKitCommon and initialises
 * the auth library. ExternalBridgesBuilder starts from default bridge implementations that the
 * with* methods replace, chooses analytics from the config when it is constructed, and build
 * writes the endpoint into the API bridge. execute and executeSync run API commands with the
 * provider taken from SuperappKitCommon.config.
 */
package com.vk.superapp

import android.annotation.SuppressLint
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.analytics.MyTrackerAnalytics
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.analytics.StubSuperappAnalytics
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.DefaultSuperappGooglePayBridge
import com.vk.superapp.bridges.DefaultVkConnectAuthBridge
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayBridge
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.ExecutionException

/**
 * VK Superapp SDK facade
 */
object SuperappKit {
    /**
     * Clear web cache
     */
    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clearWebCache() {
        SuperappKitCommon.clearWebCache()
    }

    /**
     * Init SuperappKit
     * @param config — SDK settings
     */
    @JvmStatic
    fun init(
        config: SuperappKitConfig,
        bridges: SuperappKitCommon.BridgesCore
    ) {
        // Constructing the builder already resolves analytics, so an enabled analytics config
        // without a MyTracker ID throws here.
        val externalBridges = ExternalBridgesBuilder(config).build()
        init(config, bridges, externalBridges)
    }

    /**
     * Init SuperApp features
     */
    @JvmStatic
    fun initFeatures(bridges: SuperappKitCommon.FeaturesBridges) {
        SuperappKitCommon.initFeatures(bridges)
    }

    /**
     * Execute [request] in background thread, result calls in main thread.
     */
    @SuppressLint("CheckResult")
    fun <T> execute(request: ApiCommand<T>, callback: VKApiCallback<in T>? = null) {
        // executeSync runs on the io scheduler, and the result or error is delivered on the main
        // thread. With a null callback the outcome is dropped. A Throwable that is not an
        // Exception is wrapped in one before fail is called.
        Observable
            .fromCallable { executeSync(request) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { callback?.success(it) },
                { callback?.fail(it as? Exception ?: Exception(it)) }
            )
    }

    /**
     * Execute [request] and wait for result in current thread.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    fun <T> executeSync(request: ApiCommand<T>): T =
        request.execute(SuperappKitCommon.config.apiProvider.provide())

    /**
     * Init SuperappKit
     * @param config — SDK settings
     * @param externalBridges — Use your own implementation for the external bridge,
     * for example to use other authorization
     */
    @JvmStatic
    fun init(
        config: SuperappKitConfig,
        bridges: SuperappKitCommon.BridgesCore,
        externalBridges: SuperappKitCommon.ExternalBridges
    ) {
        // The common superapp setup runs before the auth library is initialised from
        // config.authConfig.
        SuperappKitCommon.init(
            config = config.superappConfig,
            bridges = bridges,
            externalBridges = externalBridges
        )
        VkClientAuthLib.init(config.authConfig)
    }

    // Analytics is either stubbed out or backed by MyTracker, which requires a tracker id
    private fun initAnalytics(config: MyTrackerAnalyticsConfig): SuperappAnalyticsBridge =
        if (config.isDisabled) {
            StubSuperappAnalytics
        } else {
            // For example, enabled analytics with myTrackerId set to null fails here, while
            // disabled analytics returns the stub without reading the ID.
            if (config.myTrackerId == null) {
                throw IllegalStateException("You should either provide MyTracker ID or disable analytics via disableMyTrackerAnalytics()")
            }

            MyTrackerAnalytics(config)
        }

    class ExternalBridgesBuilder(config: SuperappKitConfig) {
        private var authBridge: SuperappAuthBridge = DefaultVkConnectAuthBridge()
        private var apiBridge: SuperappApiBridge = DefaultSuperappApiBridge()
        private var googlePayBridge: SuperappGooglePayBridge = DefaultSuperappGooglePayBridge()
        /**
         * Fixed at construction from config.analyticsConfig; no with* method replaces it.
         */
        private val analyticsBridge: SuperappAnalyticsBridge = initAnalytics(config.analyticsConfig)
        private var internalUiBridge: SuperappInternalUiBridge = DefaultSuperappInternalUiBridge()
        /**
         * Written into apiBridge by build, and it keeps this initial value unless withApiEndpoint
         * is called.
         */
        private var apiEndpoint = ""

        /**
         * Use your own implementation for the external bridge,
         * for example to use other authorization
         * By default uses DefaultVkConnectAuthBridge() and DefaultSuperappApiBridge()
         */
        fun withAuth(auth: SuperappAuthBridge) = apply {
            authBridge = auth
        }

        /**
         * Each with* method returns the builder itself through apply, so calls can be chained
         * before build.
         */
        fun withApi(api: SuperappApiBridge) = apply {
            apiBridge = api
        }

        fun withApiEndpoint(apiEndpoint: String) = apply {
            this.apiEndpoint = apiEndpoint
        }

        fun withGooglePay(googlePay: SuperappGooglePayBridge) = apply {
            googlePayBridge = googlePay
        }

        fun withInternal(internalUi: SuperappInternalUiBridge) = apply {
            internalUiBridge = internalUi
        }

        fun build(): SuperappKitCommon.ExternalBridges {
            // This changes whichever API bridge is current, including one passed to withApi, and
            // it happens again on every build call, so the endpoint set last before build wins.
            apiBridge.endpoint = apiEndpoint

            return SuperappKitCommon.ExternalBridges(
                auth = authBridge,
                api = apiBridge,
                googlePay = googlePayBridge,
                analytics = analyticsBridge,
                internalUi = internalUiBridge
            )
        }
    }
}
