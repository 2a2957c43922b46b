/*
 * Turns each settings section into one TaxiPlateConfig, in the same order. The fields are copied,
 * and both template parameter name lists are converted to TemplateParam values.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.TaxiPlateConfig
import ru.pelraro.config.Configuration.TaxiPlateConfig.TemplateParam
import ru.pelraro.mailapp.AppSettings

class TaxiPlateConfigMapper {

    /**
     * Matches the enum constant name exactly; unknown names give null, and mapNotNull drops them
     * while keeping the order of the rest.
     */
    private fun parseTemplateParam(param: String): TemplateParam? {
        return TemplateParam.values().firstOrNull { it.name == param }
    }

    fun map(from: List<AppSettings.Config.Section>): List<TaxiPlateConfig> {
        return from.map { section ->
            TaxiPlateConfig(
                    section.androidServices,
                    section.previewTemplate,
                    section.templateParamsOrder.mapNotNull { parseTemplateParam(it) },
                    section.serviceSettingsActivity,
                    section.deepLink,
                    section.templateParamsOpen.mapNotNull { parseTemplateParam(it) }
            )
        }
    }
}
