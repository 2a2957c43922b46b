/*
 * Runs the callback of the menu item whose id matches a selected id, searching a flat list of
 * items that each have one level of sub-items.
 */
package ru.pelraro.ui.fragments.mailbox

data class ActionMenu(val items: List<Item>) {
    fun performAction(id: Int): Boolean {
        items.forEach {
            if (it.id == id) {
                it.callback.invoke()
                return true
            } else {
                // Only one level of sub-items is searched. With duplicate ids, the first match in
                // list order wins.
                it.subItems.forEach {
                    if (it.id == id) {
                        it.callback.invoke()
                        return true
                    }
                }
            }
        }
        return false
    }

    data class Item(
        val id: Int,
        val action: Action,
        val subItems: List<Item>,
        val visibilityType: VisibilityType,
        val callback: () -> Unit
    )

    data class Action(val name: String, val titleResId: Int)

    enum class VisibilityType {
        ALWAYS_SHOWN,
        IF_ROOM,
        ALWAYS_HIDDEN
    }
}
