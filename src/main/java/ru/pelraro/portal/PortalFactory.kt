/*
 * Builds an AppConfig for the portal whose adapter list comes from a supplied AdapterProvider.
 * createPortal wraps that provider in the nested PortalAdapterProvider, and every other AppConfig
 * getter there returns a fixed empty list, zero or empty string.
 */
package ru.pelraro.portal

import android.app.Application
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.app.adapter.logging.AppLogger
import ru.pelraro.portal.kit.adapters.AdapterProvider
import ru.pelraro.portal.kit.adapters.KitConfiguration
import ru.pelraro.portal.kit.adapters.MarusiaHostResolver
import ru.pelraro.portal.kit.adapters.search.SearchHostResolver
import ru.pelraro.portal.kit.config.AppConfig

class PortalFactory {

    /**
     * The returned config is built from appAdapterResolver alone; the other arguments do not reach
     * it.
     */
    fun createPortal(
        app: Application,
        debug: Boolean,
        appAdapterResolver: AdapterProvider,
        marusiaHostResolver: MarusiaHostResolver,
        configuration: KitConfiguration,
        searchHostResolver: SearchHostResolver,
        logger: AppLogger
    ): AppConfig = PortalAdapterProvider(appAdapterResolver)

    class PortalAdapterProvider(
        private val adapterProvider: AdapterProvider
    ) : AppConfig {

        // Asks the provider for its adapter on every call and returns a fresh one-element list, so
        // a caller that mutates the result does not affect later calls.
        override fun getAdapters(): MutableList<AppItem> =
            mutableListOf(adapterProvider.getAdapter())

        override fun getTabs(): List<String> = emptyList()

        override fun getAliases(): List<String> = emptyList()

        override fun getExcluded(): List<String> = emptyList()

        override fun getImapApps(): List<String> = emptyList()

        override fun getVersion(): Int = 0

        override fun getAppName(): String = ""

        override fun getPackageName(): String = ""
    }
}
