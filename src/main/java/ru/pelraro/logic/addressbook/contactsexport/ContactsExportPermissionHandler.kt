/*
 * Handles the permission result by switching the contacts backup on or off. A grant follows the
 * export config flag, and a denial always disables it.
 */
package ru.pelraro.logic.addressbook.contactsexport

import ru.pelraro.addressbook.backup.ContactsBackupWorker
import ru.pelraro.config.ConfigurationRepository

class ContactsExportPermissionHandler(
    private val configRepo: ConfigurationRepository,
    private val backuperFactory: ContactsBackupWorker
) : ContactsExportController {
    override fun onPermissionGranted() {
        // The configuration is read when the grant arrives, so the flag's value at that moment
        // decides.
        if (configRepo.getConfiguration().contactsExportConfig.isEnabled()) {
            backuperFactory.create().enable()
        } else {
            backuperFactory.create().disable()
        }
    }

    override fun onPermissionDenied() {
        backuperFactory.create().disable()
    }
}
