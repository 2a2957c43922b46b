/*
 * Turns an ActionMenu description into entries of an Android Menu. buildMenu walks the items in
 * order, adding each item without sub-items as a plain entry and each item with sub-items as a
 * submenu holding its children. Icons come from PredefinedMenuAction using the MenuActionIcons
 * given to the constructor, and visibility types become show-as-action flags.
 */
package ru.pelraro.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Menu
import android.view.MenuItem
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.themes.MenuActionIcons

class ActionMenuBuilder(private val menuIcons: MenuActionIcons) {

    private fun addMenuItem(menu: Menu, actionItem: ActionMenu.Item, color: Int) {
        menu.add(Menu.NONE, actionItem.id, Menu.NONE, actionItem.action.titleResId).run {
            // valueOf looks up the PredefinedMenuAction constant whose name equals the item's
            // action name, and throws IllegalArgumentException when none matches.
            setIcon(PredefinedMenuAction.valueOf(actionItem.action.name).getIconResId(menuIcons))
            tintIcon(color)
            setShowAsAction(actionItem.visibilityType.toShowAsActionFlag())
        }
    }

    private fun addSubMenu(menu: Menu, actionItem: ActionMenu.Item, color: Int) {
        menu.addSubMenu(Menu.NONE, actionItem.id, Menu.NONE, actionItem.action.titleResId).run {
            setIcon(PredefinedMenuAction.valueOf(actionItem.action.name).getIconResId(menuIcons))
            clearHeader()
            item.setShowAsAction(actionItem.visibilityType.toShowAsActionFlag())
            actionItem.subItems.forEach {
                add(Menu.NONE, it.id, Menu.NONE, it.action.titleResId).run {
                    tintIcon(color)
                    setShowAsAction(it.visibilityType.toShowAsActionFlag())
                }
            }
        }
    }

    private fun ActionMenu.VisibilityType.toShowAsActionFlag(): Int {
        return when (this) {
            ActionMenu.VisibilityType.IF_ROOM -> MenuItem.SHOW_AS_ACTION_IF_ROOM
            ActionMenu.VisibilityType.ALWAYS_SHOWN -> MenuItem.SHOW_AS_ACTION_ALWAYS
            ActionMenu.VisibilityType.ALWAYS_HIDDEN -> MenuItem.SHOW_AS_ACTION_NEVER
        }
    }

    private fun MenuItem.tintIcon(color: Int) {
        // mutate gives this item its own drawable state, so the tint does not spread to other
        // users of the same icon. SRC_IN keeps the icon's shape and fills it with color. Nothing
        // happens when the item has no icon.
        icon?.mutate()?.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    fun buildMenu(actionMenu: ActionMenu, androidMenu: Menu, color: Int) {
        actionMenu.items.forEach {
            if (it.subItems.isEmpty()) {
                addMenuItem(androidMenu, it, color)
            } else {
                addSubMenu(androidMenu, it, color)
            }
        }
    }
}
