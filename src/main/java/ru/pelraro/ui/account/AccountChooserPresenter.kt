package ru.pelraro.ui.account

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
     * was picked.
     */
    interface AccountsListener {
        fun setAccounts(accounts: List<ProfileWrapper>, activeLogin: String)

        fun closeNavigator()
    }
}
