/*
 * Wraps the data list's data and tabs, unchanged, into a DataConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class ConfigMapper {
    fun map(from: AppSettings.Config.DataList): Configuration.DataConfig {
        return Configuration.DataConfig(
            from.getData(),
            from.tabs
        )
    }
}
