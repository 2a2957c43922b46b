package ru.pelraro.logic.addressbook.contactsexport

/**
 * Told the outcome of the contacts permission request, so the contacts export can follow it.
 */
interface ContactsExportController {
    fun onPermissionGranted()

    fun onPermissionDenied()
}
