/*
 * Initializes each app item at most once per AppInitializer instance, keyed by the app's name.
 * Before an app's own initialize runs, a logger and an analytics instance built for that name are
 * registered in the app's service locator.
 */
package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.services.FeatureRegistrar
import ru.pelraro.portal.app.adapter.logging.AppLogger

class AppInitializer(private val context: Context, private val logger: AppLogger, private val analytics: Analytics2) {

    private val initializedApps: HashSet<String> = hashSetOf()

    fun initialize(app: AppItem, featureRegistrar: FeatureRegistrar) {
        // HashSet.add returns false for a name already present, so a second call with the same
        // name does nothing. This includes a different app object that shares the name.
        if (initializedApps.add(app.getName())) {
            val sdkLogger = logger.createLogger(app.getName())
            val sdkAnalytics = analytics.forApp(app.getName())
            AppServices.getLocator(app.getName()).register(AppLogger::class.java, sdkLogger)
            AppServices.getLocator(app.getName()).register(Analytics2::class.java, sdkAnalytics)
            // Runs after both registrations, so the app's locator already holds its logger and
            // analytics here.
            app.initialize(context, featureRegistrar)
        }
    }
}
