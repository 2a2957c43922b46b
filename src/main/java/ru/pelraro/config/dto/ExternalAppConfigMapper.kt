package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.plates.StorageProvider

/**
 * One config per external app package, in order. Each keeps the stored count of times the app
 * was offered, under its package name.
 */
class ExternalAppConfigMapper(private val storageProvider: StorageProvider) {
    fun map(from: List<String>): List<Configuration.ExternalAppConfig> =
        from.map { ExternalApp(it, storageProvider.getPersistentStorage(it, "external_app")) }

    private data class ExternalApp(val packageName: String, val offers: StorageProvider.Storage) : Configuration.ExternalAppConfig
}
