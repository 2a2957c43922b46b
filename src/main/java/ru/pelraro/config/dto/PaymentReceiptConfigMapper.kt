package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Payment receipts: on or off as the server says.
 */
class PaymentReceiptConfigMapper {
    fun map(from: Config.FeatureToggle): Configuration.PaymentReceiptConfig = Section(from.isEnabled)

    private data class Section(val isEnabled: Boolean) : Configuration.PaymentReceiptConfig
}
