/*
 * Process-wide singleton that wires the portal together. initialize builds the apps repository,
 * router, loading tracker and app initializer. It registers shared services in the locator for the
 * PortalApp name, then initializes every app item from the repository. The lateinit members
 * (router, tracker, portalLogger, appInitializer) throw UninitializedPropertyAccessException if
 * read before initialize. This covers attachView, detachRouter, getTracker, getAppInitializer and
 * trackAppImpressions. Repository and configuration have defaults, so their getters work before
 * initialize.
 */
package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.portal.app.adapter.ViewClickListener
import ru.pelraro.portal.app.adapter.AdapterRegistry
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.analytics.AppLoadingCallbacks as AppTracker
import ru.pelraro.portal.app.adapter.context.ContextProvider
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.services.DefaultFeatureRegistrar
import ru.pelraro.portal.app.adapter.logging.AppLogger
import ru.pelraro.portal.app.adapter.r.DeepLinkRouter
import ru.pelraro.portal.app.adapter.web.UrlChecker as TrustedUrlsResolver
import ru.pelraro.portal.kit.apps2.AppBarController
import ru.pelraro.portal.kit.apps.AppRepository
import ru.pelraro.portal.kit.apps.AppsManager
import ru.pelraro.portal.kit.apps.AppsProvider
import ru.pelraro.portal.kit.apps.EmptyAppsProvider
import ru.pelraro.portal.kit.apps.InMemoryAppRepository
import ru.pelraro.portal.kit.apps.PrefsChoosableAppsStorage
import ru.pelraro.portal.kit.config.AppConfig
import ru.pelraro.portal.kit.config.MailAppConfig
import ru.pelraro.portal.kit.helpers.AppLoadingTracker
import ru.pelraro.portal.kit.routing.PortalRouter

object PortalKit {

    /**
     * Until initialize runs, getAppsRepository and getRepository return this EmptyAppsProvider.
     */
    private var repository: AppsProvider = EmptyAppsProvider()
    private lateinit var router: PortalRouter
    private var appId: String? = null
    private lateinit var tracker: AppLoadingTracker
    private lateinit var portalLogger: AppLogger
    /**
     * Replaced by the configuration passed to initialize; before that callers see a MailAppConfig.
     */
    private var configuration: AppConfig = MailAppConfig()
    private lateinit var appInitializer: AppInitializer
    private val adapterRegistry = AdapterRegistry()

    /**
     * Hands the view to the router, so initialize must have run first.
     */
    @JvmStatic
    fun attachView(view: AppBarController) {
        router.setKitView(view)
    }

    @JvmStatic
    fun detachRouter() {
        router.clearKitView()
    }

    /**
     * Reads portalLogger, so it may only be called after portalLogger has been assigned in
     * initialize.
     */
    private fun createRepository(context: Context, config: AppConfig): AppsManager {
        return AppsManager(
                InMemoryAppRepository(config.getAdapters()),
                config.getTabs(),
                config.getPackageName(),
                PrefsChoosableAppsStorage(context),
                portalLogger.createLogger("AppsRepository"))

    }

    @JvmStatic
    fun getTracker(): AppLoadingTracker = tracker

    @JvmStatic
    fun getConfiguration(): AppConfig = configuration

    @JvmStatic
    fun getAppId(): String? = appId

    @JvmStatic
    fun getAppsRepository(): AppsProvider = repository

    @JvmStatic
    fun getAdapterRegistry(): ViewClickListener = adapterRegistry

    fun getAppInitializer(): AppInitializer {
        return appInitializer
    }

    fun getRepository(): AppsProvider {
        return repository
    }

    @JvmStatic
    fun setAppId(appId: String?) {
        this.appId = appId
    }

    @JvmStatic
    fun trackAppImpressions() {
        // The index passed to the tracker is the app's position in the choosable list. For
        // example, the third choosable app is reported with index 2 along with its chosen flag.
        repository.getChoosableApps().forEachIndexed { index, app -> tracker.trackLaunchState(app.appId, app.isChosen, index) }
    }

    @JvmStatic
    fun initialize(context: Context,
                   configuration: AppConfig,
                   authManager: AccountController,
                   logger: AppLogger,
                   analytics: Analytics2,
                   paramsProvider: AppConfigProvider,
                   trustedUrlsResolver: TrustedUrlsResolver,
                   asserter: ContextProvider) {
        this.configuration = configuration
        // Must come before createRepository on the next line, which reads portalLogger.
        portalLogger = logger.createLogger("PortalApp")
        repository = createRepository(context, configuration)
        // Gets the raw logger rather than portalLogger, so per-app loggers are created from it
        // directly. A repeat call to initialize builds a new AppInitializer with an empty name
        // set, so every app is initialized again.
        appInitializer = AppInitializer(context, logger, analytics)
        router = PortalRouter(context.applicationContext)
        val portalAnalytics = analytics.forApp("PortalApp")
        val featureRegistrar = DefaultFeatureRegistrar()
        tracker = AppLoadingTracker(portalLogger, portalAnalytics)
        AppServices.getLocator("PortalApp").register(AccountController::class.java, authManager)
        AppServices.getLocator("PortalApp").register(DeepLinkRouter::class.java, router)
        AppServices.getLocator("PortalApp").register(AppLogger::class.java, portalLogger)
        AppServices.getLocator("PortalApp").register(Analytics2::class.java, portalAnalytics)
        AppServices.getLocator("PortalApp").register(AppTracker::class.java, tracker)
        AppServices.getLocator("PortalApp").register(AppConfigProvider::class.java, paramsProvider)
        AppServices.getLocator("PortalApp").register(TrustedUrlsResolver::class.java, trustedUrlsResolver)
        AppServices.getLocator("PortalApp").register(DefaultFeatureRegistrar::class.java, featureRegistrar)
        AppServices.getLocator("PortalApp").register(ContextProvider::class.java, asserter)
        // Runs after all PortalApp registrations and after the tracker and router exist. Every
        // app's initialize therefore sees those services and shares the same featureRegistrar.
        repository.getAppItems().values.forEach { appInitializer.initialize(it, featureRegistrar) }
    }
}
