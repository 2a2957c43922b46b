/*
 * Maps icon location entries to promo feature configs, each with its display conditions. Entries
 * whose location name matches no Location are dropped by mapNotNull.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.AppSettings

internal class PromoFeatureMapper {
    private fun toConditions(list: List<AppSettings.Config.IconLocation.PromoCondition>) =
        list.map { Condition(it.field, it.type, it.value) }

    /**
     * Returns null when findByName finds no location. isEnabled is force-unwrapped, so a null flag
     * throws and aborts mapping of the whole list.
     */
    private fun toPromoFeatureConfig(item: AppSettings.Config.IconLocation) =
            Configuration.PromoFeatureConfig.Location.findByName(item.location)?.let { loc ->
                Configuration.PromoFeatureConfig(
                        item.name,
                        loc,
                        item.text,
                        item.url,
                        item.iconUrl,
                        item.isEnabled!!,
                        toConditions(item.promoFeatureConditions)
                )
            }

    fun toPromoFeatureConfigs(from: List<AppSettings.Config.IconLocation>) = from.mapNotNull {
        toPromoFeatureConfig(it)
    }
}
