/*
 * Converts the analytics settings section into a Configuration.AnalyticsConfig, carrying over only
 * the request-analytics flag unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class AnalyticsConfigMapper {
    fun toAnalyticsConfig(from: Config.AnalyticsSettings): Configuration.AnalyticsConfig {
        return with(from) {
            Configuration.AnalyticsConfig(
                isRequestAnalyticsEnabled
            )
        }
    }
}
