/*
 * Connects the application settings items to their views. createInteractor gets the
 * ApplicationSettingsPresenter from the interactor obtainer. If the lambda runs, it builds the
 * presenter with the fragment's context. createView turns each item into a row: an action row, a
 * list preference using the dialog provider, a checkbox with a stored key, or a provider-backed
 * preference. Both methods call requireContext or requireActivity, so they throw if the fragment
 * is not attached.
 */
package ru.pelraro.ui.fragments.settings.application

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.settings.SettingsPreferenceFactory
import ru.pelraro.settings.ui.DialogProvider
import ru.pelraro.preferences.items.SettingsItemFactory
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory
import ru.pelraro.ui.fragments.settings.application.callerid.CallerIdPreferenceFactory
import ru.pelraro.ui.fragments.settings.application.contactexport.ContactExportPreferenceProvider
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference

class ApplicationSettingsViewFactory(val fragment: Fragment, private val dialogProvider: DialogProvider) : ScreenFactory.ViewCreator<ApplicationSettingsItems> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<ApplicationSettingsItems> {
        return interactorObtainer.obtain(ApplicationSettingsPresenter::class.java) { ApplicationSettingsPresenter(fragment.requireContext()) }
    }

    override fun createView(item: ApplicationSettingsItems): View {
        val inflater: LayoutInflater = fragment.layoutInflater
        // requireActivity throws IllegalStateException when the fragment has no activity. Every
        // action below uses this activity as its context.
        val context: FragmentActivity = fragment.requireActivity()
        // This when is the return value, so the compiler demands a branch for every item. A new
        // item therefore needs a case here.
        return when (item) {
            // The title comes from PinProtectionPreference using the nullable fragment.context,
            // while the action itself is built with the activity.
            ApplicationSettingsItems.PIN -> {
                SettingsItemFactory.createActionView(fragment, SettingsActionFactory.createProtectionAction(context)
                        , inflater, PinProtectionPreference.getPinProtectionTitle(fragment.context))
            }

            ApplicationSettingsItems.NOTIFICATIONS -> {
                SettingsItemFactory.createActionPreference(inflater, SettingsActionFactory.createPushSettingsAction(context), fragment, R.string.mapp_set_notif, "push")
            }
            ApplicationSettingsItems.PRECACHE -> {
                // The choice dialog is shown through dialogProvider. The value is stored under
                // "prefs_key_prefetch_attach", and "WIFI" is used when nothing is stored yet.
                SettingsPreferenceFactory.createListPreference(dialogProvider, fragment, R.string.prefs_precache_attach,
                        R.array.prefs_precache_attach_values,
                        R.array.prefs_precache_attach_labels,
                        "prefs_key_prefetch_attach",
                        "WIFI")
            }
            ApplicationSettingsItems.SHOW_IMAGES -> {
                // This uses the same pattern as PRECACHE but has its own key and arrays, so the
                // two settings are stored separately.
                SettingsPreferenceFactory.createListPreference(dialogProvider, fragment, R.string.show_images_settings,
                        R.array.prefs_show_image_values,
                        R.array.prefs_show_image_labels,
                        "show_images_settings_pref",
                        "WIFI")
            }
            ApplicationSettingsItems.OPEN_LINKS_IN_BROWSER -> {
                // The default comes from a boolean resource, so it can differ by resource
                // configuration, unlike the fixed true default used for screen rotation.
                SettingsPreferenceFactory.createCheckBoxPreference(fragment, "open_in_browser",
                        R.string.prefs_open_links_in_browser,
                        defaultValue = fragment.resources.getBoolean(R.bool.open_links_in_browser))
            }
            ApplicationSettingsItems.SCREEN_ROTATION -> {
                SettingsPreferenceFactory.createCheckBoxPreference(fragment, "screen_rotation",
                        R.string.mapp_set_other_screen_rotation,
                        defaultValue = true)
            }
            // A plain action row that opens the sound settings and has no stored value of its own.
            ApplicationSettingsItems.SOUND -> {
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory
                        .createSoundSettingsAction(context),
                        inflater, R.string.mapp_set_sound)
            }
            ApplicationSettingsItems.CONTACT_BACKUP -> {
                SettingsItemFactory.createProviderPreference(fragment,
                        "key_pref_contact_export",
                        ContactExportPreferenceProvider(fragment),
                        R.string.prefs_contact_export)
            }

            // This row is built with enabled = false and gets its content from
            // CallerIdPreferenceFactory under the key "caller_identification".
            ApplicationSettingsItems.CALLER_IDENTIFICATION -> {
                SettingsItemFactory.createProviderPreference(fragment,
                        "caller_identification",
                        CallerIdPreferenceFactory(fragment),
                        R.string.mapp_set_caller_ident,
                        enabled = false)
            }
        }
    }
}
