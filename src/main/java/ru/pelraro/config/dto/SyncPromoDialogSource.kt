/*
 * Shows the sync promo toggle as a promo dialog source of kind "sync_dialog", read live from the
 * toggle.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * The sync promo's dialog.
 */
class SyncPromoDialogSource(private val promo: Config.FeatureToggle) : PromoDialogSource {
    override val kind: String = "sync_dialog"
    override val isEnabled: Boolean
        get() = promo.isEnabled
}
