/*
 * Sits between a label listener and a presenter that the factory builds for this wrapper: account
 * info from the presenter goes straight to root, and release is passed on to the presenter.
 */
package ru.pelraro.ui.account.selection

import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.account.selection.AccountLabelView as AccountSelectionDelegateContract

class AccountSelectionViewWrapper(
        private val root: AccountSelectionDelegateContract.AccountLabelListener,
        presenterFactory: ScreenComponentFactory,
) : AccountSelectionDelegateContract.AccountLabelListener {

    /**
     * Created with this as its listener, so its showAccountInfo calls reach root, which is set
     * before this line runs.
     */
    private val presenter: AccountSelectionDelegateContract = presenterFactory.createAccountSelection(this)

    fun release() {
        presenter.release()
    }

    override fun showAccountInfo(login: String, firstName: String?, lastName: String?) {
        root.showAccountInfo(login, firstName, lastName)
    }
}
