/*
 * Maps attachment Darkosha settings into a DarkoshaConfig, parsing darkModeAsync through
 * DarkModeAsyncMode.parse and copying the sneaky and media-query flags.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.DarkoshaConfig
import ru.pelraro.mailapp.AppSettings.Config

class DarkoshaConfigMapper {
    fun toDarkoshaConfig(from: Config.Attachment.DarkoshaSettings): DarkoshaConfig {
        return with(from) {
            DarkoshaConfig(
                DarkoshaConfig.DarkModeAsyncMode.parse(darkModeAsync),
                isDarkModeSneaky,
                isDarkModeMediaQuery
            )
        }
    }
}
