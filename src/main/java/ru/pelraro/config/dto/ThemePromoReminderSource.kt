/*
 * Shows the theme promo toggle as a promo dialog source of kind "theme_reminder", read live from
 * the toggle.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * The theme promo's reminder.
 */
class ThemePromoReminderSource(private val promo: Config.FeatureToggle) : PromoDialogSource {
    override val kind: String = "theme_reminder"
    override val isEnabled: Boolean
        get() = promo.isEnabled
}
