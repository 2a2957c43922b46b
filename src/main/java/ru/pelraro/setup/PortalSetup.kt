/*
 * Builds the portal and initializes PortalKit with the app's authentication, logging, analytics
 * and server-parameter adapters. apply2 reads the configuration once, creates the portal through
 * PortalFactory, then hands it to PortalKit.initialize together with an account controller and a
 * composite event logger. At first that logger feeds the located AnalyticsLogger, a debug logger
 * and a buffer. When analytics is enabled, a config-load listener later adds the application event
 * logger, attaches the buffer and starts a LogSendTask, but only after the ReadinessTracker
 * reports ready.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.server.ServerParamsProvider
import ru.pelraro.eventlog.replay.LogSendTask
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.PushDefaults
import ru.pelraro.portal.PortalFactory
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.adapters.AddressBookAdapterFactory
import ru.pelraro.portal.kit.analytics.AppContextHolder
import ru.pelraro.portal.kit.analytics.LoggerAdapter
import ru.pelraro.portal.kit.analytics.PrefixedAnalytics
import ru.pelraro.portal.kit.auth.MailSessionCookieProvider
import ru.pelraro.portal.kit.auth.PortalAuthManager
import ru.pelraro.portal.kit.auth.PortalAuthProvider
import ru.pelraro.portal.kit.auth.UrlMatcher
import ru.pelraro.portal.kit.calls.ContactsFeatureImpl
import ru.pelraro.portal.kit.calls.ContactsNavigatorImpl
import ru.pelraro.portal.kit.calls.MailCallDelegateImpl
import ru.pelraro.util.ReadinessTracker
import ru.pelraro.util.TagLogger
import ru.pelraro.util.analytics.logger.AnalyticsLogger
import ru.pelraro.util.analytics.logger.ApplicationEventLogger
import ru.pelraro.util.analytics.logger.BufferedEventLogger
import ru.pelraro.util.analytics.logger.CompositeEventLogger
import ru.pelraro.util.analytics.logger.DebugEventLogger
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class PortalSetup : SetupStep {

    override fun apply2(app: MailApplication) {
        // Debug info is shown only for the alpha build types
        val isBranchAlpha = "release" in listOf("alpha", "branchAlpha")
        // Must already be registered in the Locator. The same instance goes to the context holder
        // and to the impression check at the end of apply2.
        val sessionCallbacks = Locator.from(app).locate(SessionCallbacks::class.java)
        val configurationRepository = ConfigurationRepository.from(app.applicationContext)
        val configuration = configurationRepository.configuration
        val configInitializer = PortalConfigProvider(configuration)
        val dataManager = CommonDataManager.from(app)
        val contactsNavigator = ContactsNavigatorImpl(app.applicationContext)
        // Calls settings come from the configuration snapshot read above, so later config changes
        // do not reach this delegate.
        val callDelegate =
            MailCallDelegateImpl(app, dataManager, configuration.callsConfig)
        // One "Portal" logger instance is shared by the portal factory and PortalKit.initialize.
        val applicationLogger = createPortalLogger().createLogger("Portal")
        val portal = PortalFactory().createPortal(
                app,
                isBranchAlpha,
                AddressBookAdapterFactory(app.applicationContext),
                PortalContextHolder(
                        app.applicationContext,
                        sessionCallbacks
                ),
                configInitializer,
                ContactsFeatureImpl(
                        contactsNavigator,
                        callDelegate
                ),
                applicationLogger
        )
        // At this point the composite holds only the located logger, the debug logger and the
        // buffer. The application logger is added later.
        val eventLogger = createEventLogger(app)
        PortalKit.initialize(
                app,
                portal,
                createPortalAdapter(app, dataManager),
                applicationLogger,
                PrefixedAnalytics(logger = eventLogger),
                ServerParamsProvider(app),
                UrlMatcher(app),
                AppContextHolder(app)
        )
        // App impressions are tracked only when the session callbacks report empty.
        if (sessionCallbacks.isEmpty) {
            PortalKit.trackAppImpressions()
        }
    }

    /**
     * If analytics is disabled, no listener is added, so the buffer is never passed to setBuffer
     * and no ApplicationEventLogger joins the composite.
     */
    private fun createEventLogger(application: MailApplication): EventLogger {
        val eventLogger = Locator.from(application).locate(AnalyticsLogger::class.java)
        val bufferedLogger = BufferedEventLogger()
        val compositeLogger = CompositeEventLogger(eventLogger)
        compositeLogger.addLogger(DebugEventLogger())
        compositeLogger.addLogger(bufferedLogger)

        if (isAnalyticsEnabled()) {
            InitConfigurationRepoManager.getInstance(application)
                    .addListener(ConfigCallback(application, compositeLogger, bufferedLogger))
        }
        return compositeLogger
    }

    private fun createPortalLogger(): AppLogger {
        val logger = Log.getLog("MailApp")
        val tagLogger = TagLogger("MailApp", logger)
        return LoggerAdapter(tagLogger)
    }

    /**
     * The provider and the manager point at each other. The provider is built first, the manager
     * takes it, and setListener then routes the provider's events to the manager. The manager is
     * returned as the AccountController.
     */
    private fun createPortalAdapter(application: MailApplication,
                                    dataManager: CommonDataManager): AccountController {
        val accountManager = Authenticator.getAccountManagerWrapper(application)
        val cookieHelper = MailSessionCookieProvider(application)
        val helper = PortalAuthProvider(application, accountManager, dataManager, cookieHelper)
        val portalAuthManager = PortalAuthManager(dataManager, helper, accountManager)
        helper.setListener(portalAuthManager)
        return portalAuthManager
    }

    private fun isAnalyticsEnabled(): Boolean = PushDefaults.ANALYTICS_ENABLED

    /**
     * Adds the application logger, attaches the buffer to the composite, then runs LogSendTask
     * with both loggers on the located RequestArbiter.
     */
    private fun setupAnalytics(application: MailApplication,
                               compositeLogger: CompositeEventLogger,
                               bufferedLogger: BufferedEventLogger) {
        val mailLogger = ApplicationEventLogger(application)
        compositeLogger.addLogger(mailLogger)
        compositeLogger.setBuffer(bufferedLogger)
        LogSendTask(mailLogger, bufferedLogger).execute(Locator.locate(application, RequestArbiter::class.java))
    }

    /**
     * Inner so it can call setupAnalytics on the enclosing PortalSetup with the loggers captured
     * at creation.
     */
    private inner class ConfigCallback constructor(private val application: MailApplication,
                                                   private val eventLogger: CompositeEventLogger,
                                                   private val bufferedLogger: BufferedEventLogger) : InitConfigurationRepoManager.ConfigLoadListener {

        override fun onLoaded() {
            val tracker = application.locator.locate(ReadinessTracker::class.java)
            // If the tracker is already ready at config load, analytics is set up at once.
            // Otherwise setup waits for the readiness callback.
            if (tracker.isReady) {
                setupAnalytics(application, eventLogger, bufferedLogger)
            } else {
                tracker.addListener(LoggerCallback(tracker))
            }
        }

        private inner class LoggerCallback constructor(private val tracker: ReadinessTracker) : ReadinessTracker.ReadinessListener {

            /**
             * The listener removes itself after its first callback, so this listener runs
             * setupAnalytics once.
             */
            override fun onLoggerReady() {
                setupAnalytics(application, eventLogger, bufferedLogger)
                tracker.removeListener(this)
            }
        }
    }
}
