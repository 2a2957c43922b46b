package ru.pelraro.ui.account.selection

/**
 * The label of the current account (its login and name); release asks for the current account
 * again, which the listener is then shown.
 */
interface AccountLabelView {
    fun release()

    interface AccountLabelListener : AccountSelectionView.Listener
}
