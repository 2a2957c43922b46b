/*
 * Shows the theme promo toggle as a promo dialog source of kind "theme_dialog", read live from the
 * toggle.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * The theme promo's dialog.
 */
class ThemePromoDialogSource(private val promo: Config.FeatureToggle) : PromoDialogSource {
    override val kind: String = "theme_dialog"
    override val isEnabled: Boolean
        get() = promo.isEnabled
}
