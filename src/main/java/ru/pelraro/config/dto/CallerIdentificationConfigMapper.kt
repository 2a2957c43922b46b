/*
 * Builds the caller identification config from the configured update period alone, passing it
 * through unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.callerid.CallerIdentificationConfig
import ru.pelraro.mailapp.AppSettings.Config

class CallerIdentificationConfigMapper {
    fun map(from: Config.CallerIdentificationSettings): CallerIdentificationConfig = CallerIdentificationConfig(from.updatePeriod)
}
