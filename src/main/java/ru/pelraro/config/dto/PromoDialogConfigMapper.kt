package ru.pelraro.config.dto

import ru.pelraro.config.Configuration

/**
 * A promo dialog or its reminder, shown while its promo is on.
 */
class PromoDialogConfigMapper {
    fun map(from: PromoDialogSource): Configuration.PromoDialogConfig = PromoDialog(from.kind, from.isEnabled)

    private data class PromoDialog(val kind: String, val isEnabled: Boolean) : Configuration.PromoDialogConfig
}

/**
 * One view of a promo section: which dialog it is and whether the promo is on.
 */
interface PromoDialogSource {
    val kind: String
    val isEnabled: Boolean
}
