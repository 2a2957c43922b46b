package ru.pelraro.ui.account.selection

/**
 * The current account's label as the account chooser shows it.
 */
interface AccountLabelPresenter {

    /**
     * Shown the current account's login and name parts (either may be missing).
     */
    interface AccountLabelListener : AccountLabelView.AccountLabelListener {
        fun setCurrentAccount(login: String, userName: String?, userLastName: String?)

        override fun showAccountInfo(login: String, firstName: String?, lastName: String?) =
            setCurrentAccount(login, firstName, lastName)
    }
}
