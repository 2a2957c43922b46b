package ru.pelraro.portal.app.adapter.p

/**
 * Gives the service locator of an app.
 */
interface ServiceRegistry {
    fun getLocator(appId: String): ServiceLocator
}
