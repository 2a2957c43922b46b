/*
 * Writes a Resolution onto a Menu. Disabled entries are removed, enabled entries get their
 * non-null show-as-action flag and title, and ids not found in the menu are skipped.
 */
package ru.pelraro.ui.fragments.mailbox.w3

import android.content.Context
import android.view.Menu

/**
 * Apply resolution to menu
 */
class MenuResolutionApplier(context: Context) {

    fun applyToMenu(menu: Menu, resolution: Resolution) {
        for (entry in resolution.items) {
            val id = entry.key
            val item = entry.value
            if (item.isEnabled) {
                val menuItem = menu.findItem(id)
                if (menuItem != null) {
                    // A null action or title leaves the item's current value, so applying another
                    // resolution does not reset earlier overrides.
                    item.action?.let {
                        menuItem.setShowAsAction(it)
                    }
                    item.title?.let {
                        menuItem.title = it
                    }
                }
            } else {
                menu.removeItem(id)
            }
        }
    }

}
