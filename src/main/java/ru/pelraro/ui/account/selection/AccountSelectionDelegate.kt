/*
 * Pushes the current account's login and names to the label view whenever the interactor publishes
 * account info, and release only asks the interactor to load the current account.
 */
package ru.pelraro.ui.account.selection

import ru.pelraro.interactors.AccountInfoProvider
import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.account.selection.AccountLabelView as AccountSelectionDelegateContract

class AccountSelectionDelegate(
        interactorFactory: AppComponent,
        val view: AccountSelectionDelegateContract.AccountLabelListener,
) : AccountSelectionDelegateContract {

    private val interactor: AccountInfoProvider = interactorFactory.getSubComponent()

    init {
        // Registered in init, so info published after construction reaches the view.
        interactor.accountInfo.observe { accountInfo ->
            view.showAccountInfo(accountInfo.login, accountInfo.firstName, accountInfo.lastName)
        }
    }

    override fun release() {
        interactor.loadCurrentAccount()
    }
}
