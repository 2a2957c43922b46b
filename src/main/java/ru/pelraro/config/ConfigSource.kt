/*
 * Declares three ways to obtain configuration command factories: direct, download, and one
 * parameterized by network storage settings.
 */
package ru.pelraro.config

import ru.pelraro.config.command.ConfigCommandFactory
import ru.pelraro.config.command.ConfigCommandFactoryExtended
import ru.pelraro.config.dto.ConfigurationType

interface ConfigSource {
    fun getDirectLoader(): ConfigCommandFactoryExtended

    fun getDownloadLoader(): ConfigCommandFactory

    fun getParamLoader(params: NetworkStorageParams): ConfigCommandFactory

    /**
     * Bundles per-type outdating checkers with segment and behavior data; any of the three Omicron
     * fields may be null.
     */
    data class NetworkStorageParams(
        val configOutdatingCheckers: Map<ConfigurationType, ConfigOutdatingChecker>,
        val segments: List<String>,
        val behaviorName: String,
        val currentOmicronConfigVersion: String?,
        val currentOmicronConfigHash: String?,
        val currentOmicronSegment: String?
    )
}
