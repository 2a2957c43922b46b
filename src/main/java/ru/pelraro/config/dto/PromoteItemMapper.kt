/*
 * Copies a promote item's XML id and enabled flag unchanged into a private data class implementing
 * Configuration.PromoteItem.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class PromoteItemMapper {
    fun map(from: Config.PromoteItemSettings): Configuration.PromoteItem = Item(from.xmlId, from.isEnabled)

    private data class Item(override val xmlId: String, override val isEnabled: Boolean) : Configuration.PromoteItem
}
