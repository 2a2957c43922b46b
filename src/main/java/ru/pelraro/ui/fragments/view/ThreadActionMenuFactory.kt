/*
 * Builds the action menu for the toolbar over messages in a thread. Which items appear depends on
 * the thread view action-mode settings, and each item calls one ThreadActionHandler method when
 * chosen. With skipActions true, none of these items is added.
 */
package ru.pelraro.ui.fragments.view

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.mailbox.ActionMenuBuilder

class ThreadActionMenuFactory {

    fun createThreadActionMenu(dataManager: CommonDataManager, listener: ThreadActionHandler, configuration: Configuration, skipActions: Boolean): ActionMenu {
        val builder = ActionMenuBuilder(configuration, BarPlace.MESSAGES_IN_THREAD_TOOLBAR)
        val viewConfiguration = configuration.threadViewActionMode
        if (viewConfiguration.needShowFlagOnToolbar() && !skipActions) {
            builder.addItem(PredefinedMenuAction.FLAG.getAction(), ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.toggleFlag() }
        }
        if (viewConfiguration.needShowFunctionOnToolbar() && !skipActions) {
            builder.addItem(PredefinedMenuAction.MOVE.getAction(), ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.move() }
            builder.addItem(PredefinedMenuAction.SPAM.getAction(), ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.markAsSpam() }
            // Archive is the only item that also depends on the data manager; otherwise the order
            // is move, spam, delete, all always shown.
            if (dataManager.isArchiveEnabled()) {
                builder.addItem(PredefinedMenuAction.ARCHIVE.getAction(), ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.archive() }
            }
            builder.addItem(PredefinedMenuAction.DELETE.getAction(), ActionMenu.VisibilityType.ALWAYS_SHOWN) { listener.delete() }
        }
        return builder.build()
    }
}
