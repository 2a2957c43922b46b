/*
 * Reads only the enabled flag of the signature section of the whole config and wraps it in a
 * private data class.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Signatures: the features the server turns on.
 */
class SignatureConfigMapper {
    fun map(from: Config): Configuration.SignatureConfig = Section(from.signatureConfig.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.SignatureConfig
}
