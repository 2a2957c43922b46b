/*
 * Collects every setting the kit needs through one builder that sends each call to one of three
 * targets: a superapp config builder, an auth library config builder, or a MyTracker analytics
 * config that is replaced by a copy on each change. build finishes the auth config first, because
 * the superapp config's API provider is taken from the built auth model. It then packs all three
 * results into one SuperappKitConfig.
 */
package com.vk.superapp

import android.app.Application
import android.graphics.drawable.Drawable
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientAuthModel
import com.vk.auth.main.VkClientAuthUiManager
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientStorage
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import io.reactivex.functions.Consumer
import java.io.File

/**
 * The constructor is private, so instances come only from Builder.build. The three configs are
 * internal and are read inside the module.
 */
class SuperappKitConfig private constructor(
    internal val superappConfig: SuperappConfig,
    internal val authConfig: VkClientAuthLibConfig,
    internal val analyticsConfig: MyTrackerAnalyticsConfig,
) {

    /**
     * Every setter except handleOAuthManually returns this builder through apply, so calls can be
     * chained.
     */
    class Builder(app: Application) {
        private val superappConfigBuilder = SuperappConfig.Builder(app)
        private val authConfigBuilder = VkClientAuthLibConfig.Builder(app)
        /**
         * Starts from the analytics defaults. disableMyTrackerAnalytics, setMyTrackerId and
         * setShouldInitMyTracker each copy it with one field changed, so they can be called in any
         * order and earlier changes are kept.
         */
        private var analyticsConfig: MyTrackerAnalyticsConfig = MyTrackerAnalyticsConfig()

        fun disableMyTrackerAnalytics() =
            apply { analyticsConfig = analyticsConfig.copy(isDisabled = true) }

        fun handleOAuthManually(oAuthServices: Collection<VkOAuthService>) { authConfigBuilder.handleOAuthManually(oAuthServices) }
        fun setApiConfig(apiConfig: VKApiConfig) = apply { authConfigBuilder.setApiConfig(apiConfig) }
        fun setApplicationInfo(version: SuperappConfig.AppInfo) = apply { superappConfigBuilder.setApplicationInfo(version) }
        fun setAuthModel(authModel: VkClientAuthModel) = apply { authConfigBuilder.setAuthModel(authModel) }
        fun setAuthModelData(clientSecret: String, libverifyInfo: VkClientLibverifyInfo) = apply { authConfigBuilder.setAuthModelData(clientSecret, libverifyInfo) }
        fun setAuthUiManager(authUiManager: VkClientAuthUiManager) = apply { authConfigBuilder.setAuthUiManager(authUiManager) }
        fun setAuthUiManagerData(icon48: Drawable, icon56: Drawable, appName: String) = apply { authConfigBuilder.setAuthUiManagerData(icon48, icon56, appName) }
        fun setAuthUiManagerData(clientUiInfo: VkClientUiInfo) = apply { authConfigBuilder.setAuthUiManagerData(clientUiInfo) }
        /**
         * One debug config drives both sides: the superapp builder gets the whole object, while
         * the auth builder receives only its OAuth and API hosts.
         */
        fun setDebugConfig(debugConfig: SuperappConfig.DebugConfig) = apply {
            with(debugConfig) {
                superappConfigBuilder.setDebugConfig(this)
                authConfigBuilder.setOauthHost(this.debugOAuthHost)
                authConfigBuilder.setApiHost(this.debugApiHost)
            }
        }
        fun setExternalDir(externalDir: File) = apply { superappConfigBuilder.setExternalDir(externalDir) }
        fun setLegalInfoLinks(serviceUserAgreement: String, servicePrivacyPolicy: String) = apply { authConfigBuilder.setLegalInfoLinks(serviceUserAgreement, servicePrivacyPolicy) }
        fun setLibverifyControllerProvider(libverifyControllerProvider: LibverifyControllerProvider?) = apply { authConfigBuilder.setLibverifyControllerProvider(libverifyControllerProvider) }
        fun setMyTrackerId(myTrackerId: String) = apply { analyticsConfig = analyticsConfig.copy(myTrackerId = myTrackerId) }
        fun setRxErrorHandler(rxErrorHandler: Consumer<Throwable>) = apply { authConfigBuilder.setRxErrorHandler(rxErrorHandler) }
        fun setShouldInitMyTracker(shouldInitTracker: Boolean) = apply { analyticsConfig = analyticsConfig.copy(shouldInitTracker = shouldInitTracker) }
        fun setSignUpScreenOrder(signUpScreenOrder: List<SignUpRouter.DataScreen>) = apply { authConfigBuilder.setSignUpScreenOrder(signUpScreenOrder) }
        fun setSilentAuthInfoProvider(silentAuthInfoProvider: SilentAuthInfoProvider) = apply { authConfigBuilder.setSilentAuthInfoProvider(silentAuthInfoProvider) }
        fun setVkClientStorage(vkClientStorage: VkClientStorage) = apply { authConfigBuilder.setVkClientStorage(vkClientStorage) }

        fun build(): SuperappKitConfig {
            // Built before the superapp config because the API provider below needs
            // authConfig.authModel.
            val authConfig = authConfigBuilder.build()
            // The auth model is bound now; its API manager is read on each request
            val superappConfig = superappConfigBuilder
                .setApiProvider(ApiProvider.Manager(authConfig.authModel::apiManager))
                .build()
            // analyticsConfig is passed as the current copy. Later setter calls on this builder
            // only reassign the builder's field and leave the built instance unchanged.
            return SuperappKitConfig(
                superappConfig = superappConfig,
                authConfig = authConfig,
                analyticsConfig = analyticsConfig
            )
        }
    }
}
