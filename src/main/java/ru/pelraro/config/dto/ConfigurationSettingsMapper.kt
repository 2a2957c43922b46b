/*
 * Copies the bonus offline settings, two urls and three promo flags, unchanged into
 * Configuration.ConfigurationSettings.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ConfigurationSettingsMapper {
    fun map(from: Config.BonusOfflineSettings): Configuration.ConfigurationSettings = Settings(
        from.agreementUrl, from.helpUrl, from.isToolbarPromoEnabled, from.isPromoViewEnabled, from.isSidebarStarEnabled
    )

    /**
     * The arguments in map are positional and three are Booleans, so reordering these fields still
     * compiles but swaps flags.
     */
    private data class Settings(
        override val agreementURL: String,
        override val helpUrl: String,
        override val isToolbarPromoEnabled: Boolean,
        override val isPromoViewEnabled: Boolean,
        override val isSidebarStarEnabled: Boolean
    ) : Configuration.ConfigurationSettings
}
