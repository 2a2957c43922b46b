/*
 * Copies the item id and title id from the settings item into Configuration.ItemConfig, in
 * constructor order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

internal class ItemMapper {
    fun toItemConfig(from: AppSettings.Config.Item2): Configuration.ItemConfig {
        return Configuration.ItemConfig(
            from.itemId,
            from.titleId
        )
    }
}
