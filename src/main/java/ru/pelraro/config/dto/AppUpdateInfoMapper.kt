package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The in-app update offer: on or off as the server says.
 */
class AppUpdateInfoMapper {
    fun map(from: Config.FeatureToggle): Configuration.AppUpdateInfo = Section(from.isEnabled)

    private data class Section(override val isEnabled: Boolean) : Configuration.AppUpdateInfo
}
