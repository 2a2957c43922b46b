/*
 * Builds the payment config from the payment settings, turning enabled plate names into
 * PayFromLetterPlate values and the merchant lists into sets.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.mailapp.AppSettings

internal class PaymentConfigMapper {
    fun toPaymentConfig(from: AppSettings.Config.PaymentSettings): Configuration.PaymentConfig {
        val enabledPlates = mutableListOf<PayFromLetterPlate>().apply {
            from.enabled.forEach {
                // Names for which PayFromLetterPlate.from returns null are dropped, and toSet
                // removes repeats. For example, two equal names plus one unknown name give one
                // plate.
                PayFromLetterPlate.from(it)?.let { concretePlate ->
                    add(concretePlate)
                }
            }
        }.toSet()

        return Configuration.PaymentConfig(
                enabledPlates,
                from.isPreviewImageEnabled,
                from.isMapEnabled,
                from.mapZoom,
                from.mapCaption,
                from.isCloseButtonEnabled,
                from.allowedMerchants.toSet(),
                from.excludedMerchants.toSet()
        )
    }
}
