package ru.pelraro.ui.addressbook

import ru.pelraro.ui.addressbook.model.Action

/**
 * Receives the contact card action that was picked, from the card's buttons or from the more
 * options dialog.
 */
interface ActionHandler {
    fun onActionSelected(action: Action)
}
