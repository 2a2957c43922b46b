package ru.pelraro.config.dto

import ru.pelraro.config.Configuration

/**
 * The device makers whose own notification settings the app points to, as configured.
 */
class NotificationSettingsManufacturersMapper {
    fun map(from: List<String>): List<Configuration.NotificationSettingsManufacturer> = from.map { Manufacturer(it) }

    private data class Manufacturer(val name: String) : Configuration.NotificationSettingsManufacturer
}
