package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * How the user may manage ads; "can_disable" is the only mode there is, so any other value
 * falls back to it.
 */
class AdsManagementMapper {
    fun map(from: Config): Configuration.AdsManagement =
        Configuration.AdsManagement.values().firstOrNull { it.name.equals(from.adsMode, true) } ?: Configuration.AdsManagement.CAN_DISABLE
}
