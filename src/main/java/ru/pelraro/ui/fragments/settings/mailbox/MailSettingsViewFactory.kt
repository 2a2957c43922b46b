/*
 * Maps mailbox settings items to views for ScreenFactory, getting the MailSettingsSource from the
 * interactor obtainer and building each row by item kind. Most rows are stored preferences or
 * action rows, but the address book switch also drives contact permissions. When it is turned on
 * and permissions still need requesting, the request goes through the fragment, so the result
 * arrives in its onRequestPermissionsResult. Otherwise contacts sync is applied at once.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory
import ru.pelraro.settings.SettingsPreferenceFactory
import ru.pelraro.preferences.items.SettingsItemFactory

class MailSettingsViewFactory(val fragment: Fragment) :
    ScreenFactory.ViewCreator<MailSettingsItems> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<MailSettingsItems> {
        return interactorObtainer.obtain(MailSettingsSource::class.java) {
            MailSettingsSource(fragment.requireActivity())
        }
    }

    /**
     * Each MailSettingsItems value needs a branch, because the when is used as an expression that
     * returns the row view.
     */
    @SuppressLint("NewApi")
    override fun createView(item: MailSettingsItems): View = with(fragment) {
        val inflater = layoutInflater
        val activity = requireActivity()
        when (item) {
            // Blind copy toggle stored under blind_copy; every change also reports the new state
            // to analytics.
            MailSettingsItems.BCC_MYSELF -> SettingsPreferenceFactory.createPreference(
                fragment = this,
                preferenceName = "blind_copy",
                titleId = R.string.prefs_confirm_blind_copy_title,
                summaryId = R.string.prefs_confirm_blind_copy_summary,
                preferenceAction = { state ->
                    MailAppDependencies.analytics(context).settingsBccAction(state)
                })
            MailSettingsItems.GOOGLE_ARCHIVE ->
                SettingsPreferenceFactory.createPreference(this, "google_archive", R.string.enable_archive_for_google,
                    isCheckBoxWidget = true)
            // The switch's enabled state comes from a build resource, and every change passes its
            // state string to requestContactPermissions.
            MailSettingsItems.ADDRESS_BOOK -> SettingsPreferenceFactory.createSwitch(
                fragment = this,
                preferenceName = "addressbook_sync",
                titleId = R.string.dialog_addressook_sync_title,
                summaryId = R.string.dialog_addressook_sync_text,
                isEnabled = resources.getBoolean(R.bool.prefs_addressbook_sync)
            ) {
                requestContactPermissions(it)
            }.apply {
                // Tag lets the fragment find and hide this view later
                tag = "address_book_view"
            }
            MailSettingsItems.FOLDERS -> SettingsItemFactory.createActionItem(
                this,
                SettingsActionFactory.createFoldersAction(activity),
                inflater,
                R.string.folders
            )
            MailSettingsItems.FILTERS -> SettingsItemFactory.createActionItem(
                this,
                SettingsActionFactory.createFiltersAction(activity),
                inflater,
                R.string.filters
            )
            MailSettingsItems.SENT_MESSAGES_IMAP -> SettingsItemFactory.createSummaryItem(
                this,
                SettingsActionFactory.createSentMsgImapAction(activity),
                inflater,
                R.string.save_sent_messages_imap_setting,
                R.string.save_sent_messages_imap_setting_summary
            )
        }
    }

    /**
     * state is the switch value as text; toBoolean is true only for "true" in any letter case, so
     * any other value skips both permission checks.
     */
    private fun requestContactPermissions(state: String) {
        val activity = fragment.requireActivity()
        val isEnabled = state.toBoolean()
        val permissions: MutableList<Permission> = ArrayList()
        if (isEnabled && Permission.WRITE_CONTACTS.shouldBeRequested(activity)) {
            permissions.add(Permission.WRITE_CONTACTS)
        }
        if (isEnabled && Permission.READ_CONTACTS.shouldBeRequested(activity)) {
            permissions.add(Permission.READ_CONTACTS)
        }
        // Reached both when the switch is off and when neither permission needs requesting, so
        // both cases call applyContactsSync.
        if (permissions.isEmpty()) {
            CommonDataManager.from(fragment.context).applyContactsSync("com.android.contacts")
        } else {
            val names = Permission.permissionsToNames(fragment.context, permissions)
            // Requesting through the fragment rather than the activity routes the result to
            // MailSettingsFragment.onRequestPermissionsResult, which stores the sync flag.
            fragment.requestPermissions(names, RequestCode.GET_CONTACTS_PERMISSION.id())
        }
    }
}
