/*
 * Builds the contact export settings item with its collaborators: a contacts backup helper, a
 * permission interactor and app analytics. All three are created once per provider and shared by
 * every preference it creates.
 */
package ru.pelraro.ui.fragments.settings.application.contactexport

import androidx.fragment.app.Fragment
import ru.pelraro.addressbook.backup.ContactsBackupWorker
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.preferences.items.PresenterFactory
import ru.pelraro.settings.checkbox.PortalSettingsView
import ru.pelraro.utils.Locator

internal class ContactExportPreferenceProvider(fragment: Fragment) : PresenterFactory(fragment) {

    /**
     * Properties initialize in declaration order, so the backup helper exists before the init
     * block and analytics only after it.
     */
    private val backuper = Locator.locate(fragment.context, ContactsBackupWorker::class.java).create()
    private val permissionManager: PermissionInteractor

    init {
        val activity = fragment.requireActivity()
        val application = activity.application
        val interactorObtainer = interactorObtainer()
        // The permission interactor is built from the application and the same interactor obtainer
        // that createPreference uses.
        permissionManager = PermissionInteractorFactory(application, interactorObtainer).createInteractor()
    }

    private val analytics = MailAppDependencies.analytics(fragment.context)

    override fun createPreference(prefKey: String, defaultValue: Boolean): PortalSettingsView {
        // The obtainer gets the preference class and key with a builder lambda that constructs the
        // item from the shared preferences and these fields.
        return interactorObtainer()
                .obtain(ContactExportPreference::class.java, prefKey) {
                    ContactExportPreference(sharedPreferences(), prefKey, defaultValue,
                            backuper, permissionManager, analytics)
                }
    }
}
