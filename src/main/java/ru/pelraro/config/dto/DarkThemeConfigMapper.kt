/*
 * Derives the dark theme configuration, downgrading the automatic options when the device lacks
 * auto dark support.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting
import ru.pelraro.utils.DeviceUtils

class DarkThemeConfigMapper {
    fun toDarkThemeConfig(from: Config.DarkThemeSettings) = with(from) {
        // Auto is allowed only when both the device and the settings permit it, and the !! throws
        // if isAutoAllowed is null.
        val isThemeAutoAllowed = DeviceUtils.isAutoDarkSupported() && isAutoAllowed!!
        // Unknown theme strings fall back to LIGHT, and "auto" on an unsupported device also
        // becomes LIGHT.
        val themeSettings = when (theme) {
            "auto" -> if (DeviceUtils.isAutoDarkSupported()) DarkThemeSetting.AUTO else DarkThemeSetting.LIGHT
            "dark" -> DarkThemeSetting.DARK
            else -> DarkThemeSetting.LIGHT
        }
        // The !! throws if isEnabled is null.
        Configuration.DarkThemeConfig(isEnabled!!, isThemeAutoAllowed, themeSettings)
    }
}
