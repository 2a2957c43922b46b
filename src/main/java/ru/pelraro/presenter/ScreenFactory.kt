/*
 * Assembles a ViewPresenterFactory for an activity. Shared services come from the application
 * context: the content data manager, analytics, configuration, the scanner feature holder, the
 * bonus manager, and the portal session callbacks found through Locator. It also builds objects
 * tied to this call: a SplitInstallManager, feature flags and a scanner navigator that holds the
 * activity. All of these then go to the factory constructor.
 */
package ru.pelraro.presenter

import android.app.Activity
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.bonus.BonusManager
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactors.AppComponent
import ru.pelraro.interactors.DefaultFeatureFlags
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.payments.ScannerFeatureHolder
import ru.pelraro.payments.scanner.ScannerNavigatorImpl
import ru.pelraro.portal.SessionCallbacks as PortalManager
import ru.pelraro.utils.Locator

/**
 * Сервис-локатор для создания презентеров
 */
class ScreenFactory {
    companion object {
        /**
         * JvmStatic lets Java callers write ScreenFactory.createPresenterFactory(...) without
         * going through Companion.
         */
        @JvmStatic
        fun createPresenterFactory(activity: Activity, interactorFactory: AppComponent): ScreenComponentFactory {
            // All lookups use the application context; the activity itself goes only to the
            // scanner navigator and to the returned factory.
            val context = activity.applicationContext
            val dataManager = CommonDataManager.from(context)
            val analytics = MailAppDependencies.analytics(context)
            val configurationRepository = ConfigurationRepository.from(context)
            val dynamicFeatureRepository = ScannerFeatureHolder.locateHolder(context)
            // The Play Core split install manager is created from the data manager's application,
            // and the scanner navigator uses it with the holder's scannerFeature.
            val splitInstallManager = SplitInstallManagerFactory.create(dataManager.application)
            val featureSupportProvider = DefaultFeatureFlags(dataManager, context)
            val scannerFeatureNavigator = ScannerNavigatorImpl(
                activity,
                splitInstallManager,
                dynamicFeatureRepository.scannerFeature
            )
            val bonusManager = BonusManager.from(context)
            // PortalManager is an import alias for SessionCallbacks, resolved by class through
            // Locator; the factory later reads its isEmpty.
            val portalManager = Locator.from(context).locate(PortalManager::class.java)
            return ViewPresenterFactory(
                activity,
                interactorFactory,
                analytics,
                dataManager,
                configurationRepository,
                dynamicFeatureRepository,
                scannerFeatureNavigator,
                bonusManager,
                portalManager,
                featureSupportProvider
            )
        }
    }
}
