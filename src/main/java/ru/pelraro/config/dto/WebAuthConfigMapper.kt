/*
 * Reads the qrLoginSettings section of Config and returns a Configuration.QrAuthConfig with the
 * web auth flag, both warning flags and the help URL.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class WebAuthConfigMapper {
    fun toWebAuthConfig(from: Config): Configuration.QrAuthConfig {
        return with(from.qrLoginSettings) {
            Configuration.QrAuthConfig(
                isWebAuthEnabled,
                isShowConfirmWarning,
                isShowDomainWarning,
                helpUrl
            )
        }
    }
}
