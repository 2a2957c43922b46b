package ru.pelraro.ui.account.selection

/**
 * The current account's label as the screen component factory hands it out.
 */
interface AccountSelectionView : AccountLabelView {

    interface Listener {
        fun showAccountInfo(login: String, firstName: String?, lastName: String?)
    }
}
