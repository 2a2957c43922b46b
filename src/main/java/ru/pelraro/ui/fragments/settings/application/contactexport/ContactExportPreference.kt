/*
 * Boolean settings item that turns contact export on or off. Turning it off, or on while contact
 * read access is already held, goes straight to the backup helper with a matching analytics event.
 * Turning it on without that access starts a permission request instead, and its callbacks decide
 * whether export is enabled and which analytics label or user message follows.
 */
package ru.pelraro.ui.fragments.settings.application.contactexport

import android.Manifest.permission.READ_CONTACTS
import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.addressbook.backup.ContactsBackuper
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.permissions.PermissionComponent
import ru.pelraro.settings.checkbox.BooleanPrefInteractor

internal class ContactExportPreference(sharedPref: SharedPreferences,
                                      prefKey: String,
                                      defaultValue: Boolean,
                                      private val backuper: ContactsBackuper,
                                      private val permissionManager: PermissionComponent,
                                      private val analytics: MailAppAnalytics)
    : BooleanPrefInteractor(sharedPref, prefKey, defaultValue) {

    // Set when the rationale was shown during the current permission request
    private var exportPending = false

    /**
     * The target state is the inverse of the currently stored value, so a stored false means this
     * call tries to enable export.
     */
    override fun toggle() {
        val enable = !readValue()

        when {
            // Only the dismissed callback turns export on; the granted callback just records an
            // analytics label.
            enable && needsContactPermission() -> permissionManager.requestPermissions(arrayOf(READ_CONTACTS)) {
                dismissed {
                    enableContactExport()
                    analytics.contactPermissionToExportRequest("granted")
                }

                rationale {
                    // Remembered so a later denial in the same request can tell that the rationale
                    // was already shown.
                    exportPending = true
                }

                denied { view, _ ->
                    if (exportPending) {
                        analytics.contactPermissionToExportRequest("never_ask")
                    } else {
                        view.showMessage(R.string.permission_read_contact_requirement)
                    }
                    // Reset here so the next request starts without a stale rationale flag.
                    exportPending = false
                }

                granted {
                    analytics.contactPermissionToExportRequest("denied")
                }
            }
            // Permission already held, so export is enabled with no request.
            enable -> enableContactExport()
            !enable -> disableContactExport()
        }

    }

    private fun enableContactExport() {
        analytics.onContactExportTurnedOn()
        backuper.enable()
    }

    private fun disableContactExport() {
        analytics.onContactExportTurnedOff()
        backuper.disable()
    }

    /**
     * True when the contact read permission is not yet held.
     */
    private fun needsContactPermission() = !permissionManager.checkPermission(READ_CONTACTS)
}
