/*
 * Provides a single shared registry that hands out one ServiceLocator per app id, so every caller
 * asking for the same id sees the same registered services.
 */
package ru.pelraro.portal.app.adapter.p

// Keeps one service locator per app id, created on first request.
internal class ServiceRegistryImpl : ServiceRegistry {
    private val locators: MutableMap<String, ServiceLocator> = LinkedHashMap()

    private object InstanceHolder {
        val INSTANCE = ServiceRegistryImpl()
    }

    private fun createLocator(appId: String): ServiceLocator {
        return ServiceLocator().also { locators[appId] = it }
    }

    override fun getLocator(appId: String): ServiceLocator {
        // The first call for an id stores a new empty locator, and later calls return that stored
        // one.
        return locators[appId] ?: createLocator(appId)
    }

    companion object {
        private val instanceLazy = lazy {
            InstanceHolder.INSTANCE
        }

        val registry: ServiceRegistry
            get() {
                return instanceLazy.value
            }
    }
}
