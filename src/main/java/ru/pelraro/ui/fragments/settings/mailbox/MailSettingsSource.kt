/*
 * Decides which mailbox settings rows appear for the active account and publishes the list through
 * the base screen's state holder. The order is fixed: Google archive, blind copy, then address
 * book, folders and filters for non-IMAP accounts, then the sent-messages entry.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import androidx.fragment.app.FragmentActivity
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.screen.SettingsListScreen

class MailSettingsSource(private val activity: FragmentActivity) : SettingsListScreen<MailSettingsItems>() {

    private val items = createState<List<MailSettingsItems>>()
    private val dataManager = CommonDataManager.from(activity)

    private val isImapAccount: Boolean
        get() {
            val currentLogin = dataManager.activeLogin!!
            val profile = dataManager.getAccount(currentLogin)
            return profile.transportType == MailboxProfile.TransportType.IMAP
        }

    override fun loadItems(): StateHolder<List<MailSettingsItems>> {
        return items
    }

    override fun populateItems() {
        val list = mutableListOf<MailSettingsItems>()
        if (dataManager.isGoogleArchiveSupported()) {
            list.add(MailSettingsItems.GOOGLE_ARCHIVE)
        }
        list.add(MailSettingsItems.BCC_MYSELF)

        // Address book, folders and filters are not offered for IMAP accounts
        if (!isImapAccount) {
            // The address book row is left out once reading contacts can no longer be requested,
            // the same condition under which the fragment hides an already shown row.
            if (!Permission.READ_CONTACTS.cannotBeRequested(activity)) {
                list.add(MailSettingsItems.ADDRESS_BOOK)
            }
            list.add(MailSettingsItems.FOLDERS)
            list.add(MailSettingsItems.FILTERS)
        }

        if (dataManager.runWithParamsForLogin(dataManager.activeLogin, ConditionChecker.ProfileFlagFChecker)) {
            list.add(MailSettingsItems.SENT_MESSAGES_IMAP)
        }

        // Example: an IMAP account without archive support and with the profile check false yields
        // only BCC_MYSELF.
        loadItems().value = list
    }
}
