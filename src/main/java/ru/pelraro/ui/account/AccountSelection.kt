package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile

/**
 * The list of accounts to switch between: reloads, shows again what it last had, and hands a
 * clicked account on (once per account).
 */
interface AccountSelection {
    fun reload()

    fun restoreState()

    fun onProfileClicked(mailboxProfile: MailboxProfile)

    /**
     * The screen that shows the list.
     */
    interface View : AccountPresenter.AccountsListener
}
