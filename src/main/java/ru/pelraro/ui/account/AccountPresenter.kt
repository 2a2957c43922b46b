package ru.pelraro.ui.account

import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * The account list's presenter as the screen component factory hands it out.
 */
interface AccountPresenter : AccountSelection {

    /**
     * Told the accounts and the current one's login, and to reload when the account switched.
     */
    interface AccountsListener {
        fun reload()

        fun setProfiles(profiles: List<ProfileWrapper>, currentProfile: String?)
    }

    interface Listener : AccountsListener
}
