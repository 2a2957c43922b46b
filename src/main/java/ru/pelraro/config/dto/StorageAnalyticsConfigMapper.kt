/*
 * Passes the configured cache folder list and data folder list into a private data class
 * implementing Configuration.StorageAnalyticsConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class StorageAnalyticsConfigMapper {
    fun map(from: Config.StorageAnalyticsSettings): Configuration.StorageAnalyticsConfig = Folders(from.cacheFolders, from.dataFolders)

    private data class Folders(override val cacheFolders: List<String>, override val dataFolders: List<String>) : Configuration.StorageAnalyticsConfig
}
