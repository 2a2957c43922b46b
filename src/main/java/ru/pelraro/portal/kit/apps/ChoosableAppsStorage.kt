package ru.pelraro.portal.kit.apps

/**
 * Keeps the user's app choice between launches.
 */
interface ChoosableAppsStorage {
    fun save(apps: List<ChoosableAppStoreDto>)

    fun isInitialized(): Boolean

    fun load(): List<ChoosableAppStoreDto>
}
