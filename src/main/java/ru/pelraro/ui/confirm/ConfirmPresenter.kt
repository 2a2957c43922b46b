/*
 * Bridges two app-component sources to a confirm listener: unread-state updates set the wait
 * seconds sent to the listener, and account info updates forward the login through onPhoneChanged.
 * Observers are attached once in init, and onResume asks both sources to reload, which pushes
 * fresh values through those observers.
 */
package ru.pelraro.ui.confirm

import ru.pelraro.config.Configuration
import ru.pelraro.interactors.AppComponent

class ConfirmPresenter(interactorFactory: AppComponent,
                             private val view: ConfirmView.ConfirmListener,
                             private val configuration: Configuration) : ConfirmView {

    private val popupInteractor = interactorFactory.unreadStateSource
    private val settingsInteractor = interactorFactory.subComponent

    init {
        popupInteractor.observeState().observe {
            setPopupVisible(it.hasUnreadMessagesInOtherAccounts)
        }

        settingsInteractor.accountInfo.observe { accountInfo ->
            view.onPhoneChanged(accountInfo.login)
        }
    }

    /**
     * A true value gives 0 seconds and a false value gives 4.
     */
    private fun setPopupVisible(visible: Boolean) {
        if (visible) {
            view.onWaitSecondsChanged(0)
        } else {
            view.onWaitSecondsChanged(4)
        }
    }

    override fun dismiss() {
        // The flag is read on each call rather than once at construction.
        if (configuration.newEmailPopupConfig.isEnabled) {
            view.onResendCode()
        } else {
            view.onChangePhone()
        }
    }

    override fun onResume() {
        popupInteractor.refresh()
        settingsInteractor.loadCurrentAccount()
    }
}
