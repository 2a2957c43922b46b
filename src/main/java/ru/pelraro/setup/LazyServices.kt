/*
 * Supplies the app's shared services to AppDependencies consumers. Every property passes its
 * factory lambda to the Module's provideSingleton, and the lambda receives the application as
 * `it`. Most factories locate an instance that must already be registered in the Locator: the data
 * manager, image loader, request arbiter, work scheduler and navigator. The rest build their value
 * from the application: the account manager wrapper, configuration repository, analytics and a
 * tagged logger. init explicitly calls the AppDependencies version of init.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.analytics.EventLogger as MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.Module
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.util.TagLogger
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator

class LazyServices(): Module(), AppDependencies {

    override fun init(app: Application) {
        super<AppDependencies>.init(app)
    }

    /**
     * Exposed as MailContentManager but looked up by the CommonDataManager key, so it resolves
     * only if something is registered under that exact class.
     */
    override val dataManager: Provider<MailContentManager> =
            provideSingleton { Locator.from(it).locate(CommonDataManager::class.java) }

    override val authProvider: Provider<AccountManagerWrapper> =
            provideSingleton { Authenticator.getAccountManagerWrapper(it) }

    /**
     * Wraps the "MailApp" log in a TagLogger with the same tag, the same construction
     * PortalSetup.createPortalLogger uses before adapting it.
     */
    override val logger: Provider<Logger> =
            provideSingleton {
                val logger = Log.getLog("MailApp")
                TagLogger("MailApp", logger)
            }

    override val configRepo: Provider<ConfigurationRepository> =
            provideSingleton { ConfigurationRepository.from(it) }

    override val imageLoader: Provider<ImageLoader2> =
            provideSingleton {
                Locator.from(it).locate(ImageLoader2::class.java)
            }

    override val arbiter: Provider<RequestArbiter> =
            provideSingleton {
                Locator.from(it).locate(RequestArbiter::class.java)
            }

    /**
     * Analytics here is the EventLogger interface, imported under the MailAnalytics alias, and
     * comes from AnalyticsProvider for that class.
     */
    override val analytics: Provider<MailAnalytics> =
            provideSingleton {
                AnalyticsProvider.forClass(
                        MailAnalytics::class.java,
                        it
                )
            }

    override val workManager: Provider<WorkScheduler> =
            provideSingleton {
                Locator.from(it).locate(WorkScheduler::class.java)
            }

    override val navigation: Provider<Navigator> =
            provideSingleton {
                Locator.from(it).locate(Navigator::class.java)
            }
}
