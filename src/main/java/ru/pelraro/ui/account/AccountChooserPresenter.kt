package ru.pelraro.ui.account

import android.view.View
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * The drawer's account chooser: follows the accounts while the drawer is shown and switches to
 * the one picked.
 */
interface AccountChooserPresenter {
    fun onResume()

    fun onPause()

    fun onProfileSelected(profile: MailboxProfile)

    /**
     * The chooser's view: given the accounts with the active login, and closed once an account
     * was picked. As the account list presenter's listener, its profiles are these accounts and
     * a switch of the account closes it.
     */
    interface AccountsListener : AccountPresenter.Listener {
        fun setAccounts(accounts: List<ProfileWrapper>, activeLogin: String)

        fun closeNavigator()

        /**
         * A long press on an account copies its login.
         */
        fun copyLogin(loginProfile: MailboxProfile?, view: View?)

        override fun setProfiles(profiles: List<ProfileWrapper>, currentProfile: String?) =
            setAccounts(profiles, currentProfile.orEmpty())

        override fun reload() = closeNavigator()
    }
}
