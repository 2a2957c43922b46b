/*
 * Builds the last-seen config from the contacts settings: the overall flag, the address-book and
 * contact-info flags, and the update TTL, all passed through as they are.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class ContactsSettingsMapper {

    fun map(from: AppSettings.Config.ContactsSettings): Configuration.LastSeenConfig {
        return Configuration.LastSeenConfig(from.isEnabled(), from.isInAddressBookEnabled, from.isInContactInfoEnabled,
                from.lastSeenUpdateTtl)
    }
}
