/*
 * Shows the sync promo toggle as a promo dialog source of kind "sync_reminder", read live from the
 * toggle.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * The sync promo's reminder.
 */
class SyncPromoReminderSource(private val promo: Config.FeatureToggle) : PromoDialogSource {
    override val kind: String = "sync_reminder"
    override val isEnabled: Boolean
        get() = promo.isEnabled
}
