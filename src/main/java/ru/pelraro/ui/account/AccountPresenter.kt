package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * The account list's presenter as the screen component factory hands it out. As the drawer's
 * chooser it reloads the accounts on resume, shows again what it last had on pause and hands on
 * a selected account as a click.
 */
interface AccountPresenter : AccountSelection, AccountChooserPresenter {

    override fun onResume() = reload()

    override fun onPause() = restoreState()

    override fun onProfileSelected(profile: MailboxProfile) = onProfileClicked(profile)

    /**
     * Told the accounts and the current one's login, and to reload when the account switched.
     */
    interface AccountsListener {
        fun reload()

        fun setProfiles(profiles: List<ProfileWrapper>, currentProfile: String?)
    }

    interface Listener : AccountsListener
}
