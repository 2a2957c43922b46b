/*
 * Decides which personal data rows appear and publishes them as one list through a state holder.
 * populateItems reads the active account's profile through CommonDataManager, checks its transport
 * type and a resource flag, and then sets the whole list in a single setValue call.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.settings.screen.SettingsListScreen

class PersonalDataSettingsScreen(
    private val context: Context
) : SettingsListScreen<PersonalDataSettingsItems>() {

    /**
     * The private property shares the name loadItems with the overriding getter below, which just
     * returns it.
     */
    private val loadItems: StateHolder<List<PersonalDataSettingsItems>> = createState()
    override fun loadItems(): StateHolder<List<PersonalDataSettingsItems>> = loadItems

    override fun populateItems() {
        val list = mutableListOf<PersonalDataSettingsItems>()
        // IMAP accounts get no name and avatar row.
        if (!isImapAccount()) {
            list += PersonalDataSettingsItems.NAME_AND_AVATAR
        }

        // The three phone-related rows are added together or not at all. Because of &&, the
        // profile check runs only when the resource flag is on. Example: a non-IMAP account with
        // both checks true yields NAME_AND_AVATAR, PHONE_SETTINGS, SECURITY, DELETE_ACCOUNT,
        // SIGNATURE. An IMAP account with the flag off yields only SIGNATURE.
        if (context.resources.getBoolean(R.bool.is_settings_phone_number_enabled)
            && CommonDataManager.from(context).isPhoneSettingsAvailable(getActiveProfile())) {
            list += PersonalDataSettingsItems.PHONE_SETTINGS
            list += PersonalDataSettingsItems.SECURITY
            list += PersonalDataSettingsItems.DELETE_ACCOUNT
        }
        list += PersonalDataSettingsItems.SIGNATURE
        loadItems.setValue(list)
    }

    /**
     * Both !! operators throw NullPointerException if the data manager or the active login is
     * null.
     */
    private fun getActiveProfile(): MailboxProfile {
        val dataManager = CommonDataManager.from(context)!!
        val account = dataManager.activeLogin
        return dataManager.getAccount(account!!)
    }

    private fun isImapAccount(): Boolean {
        // This looks up the active profile again, separately from the call in populateItems.
        return getActiveProfile().transportType == MailboxProfile.TransportType.IMAP
    }
}
