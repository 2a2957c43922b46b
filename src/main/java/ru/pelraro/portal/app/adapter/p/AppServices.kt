/*
 * Static facade over the process-wide service registry. Per-app services are looked up in the
 * locator for the given app id, while config, accounts, deep links and event tracking always come
 * from the "PortalApp" locator. Each getter throws IllegalStateException when its service was
 * never registered in that locator.
 */
package ru.pelraro.portal.app.adapter.p

import androidx.fragment.app.Fragment
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.portal.app.adapter.FragmentHost
import ru.pelraro.portal.app.adapter.m.Analytics
import ru.pelraro.portal.app.adapter.analytics.AppLoadingCallbacks
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.q.AppLogger
import ru.pelraro.portal.app.adapter.r.DeepLinkRouter

object AppServices {
    private val registry: ServiceRegistry
        get() = ServiceRegistryImpl.registry

    @JvmStatic
    fun getLocator(appId: String): ServiceLocator = registry.getLocator(appId)

    @JvmStatic
    fun getAnalytics(appId: String): Analytics {
        return getLocator(appId).getService(Analytics::class.java)
    }

    @JvmStatic
    fun getHostActivity(appFragment: Fragment): FragmentHost? {
        // Null when the fragment is detached or when its activity does not implement FragmentHost.
        return appFragment.activity as? FragmentHost
    }

    @JvmStatic
    fun getLogger(appId: String): AppLogger {
        return getLocator(appId).getService(AppLogger::class.java)
    }

    @JvmStatic
    fun getAppConfig(): AppConfigProvider {
        // An unknown id yields a fresh empty locator, so these shared getters fail until the
        // "PortalApp" services are registered.
        return getLocator("PortalApp").getService(AppConfigProvider::class.java)
    }

    @JvmStatic
    fun getAccountController(): AccountController {
        return getLocator("PortalApp").getService(AccountController::class.java)
    }

    @JvmStatic
    fun getDeepLinks(): DeepLinkRouter {
        return getLocator("PortalApp").getService(DeepLinkRouter::class.java)
    }

    @JvmStatic
    fun getEventTracker(): AppLoadingCallbacks {
        return getLocator("PortalApp").getService(AppLoadingCallbacks::class.java)
    }
}
