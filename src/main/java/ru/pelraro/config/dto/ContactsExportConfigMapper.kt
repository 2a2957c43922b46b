/*
 * Copies the contactsExport section of Config into Configuration.ContactsExportConfig without
 * conversion: the enabled flag, the upload period in hours, the force-export flag and the
 * menu-item flag.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ContactsExportConfigMapper {
    fun toContactsExportConfig(from: Config): Configuration.ContactsExportConfig {
        return Configuration.ContactsExportConfig(
            from.contactsExport.isEnabled,
            from.contactsExport.uploadPeriodInHours,
            from.contactsExport.isForceExport,
            from.contactsExport.isHasMenuItem
        )
    }
}
