/*
 * Names the five toolbar actions and picks the icon resource id of each one from a MenuActionIcons
 * set, using one getter per action.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.view.toolbar.themes.MenuActionIcons;

/**
 * A toolbar action whose icon the toolbar configuration draws.
 */
public enum ActionType {
    FLAG,
    MOVE,
    SPAM,
    ARCHIVE,
    DELETE;

    public int getIconRes(MenuActionIcons icons) {
        switch (this) {
            case FLAG:
                return icons.getFlag();
            case MOVE:
                return icons.getMove();
            case SPAM:
                return icons.getSpam();
            case ARCHIVE:
                return icons.getArchive();
            // DELETE is the only constant without its own case, so it takes the delete icon
            // through this default branch.
            default:
                return icons.getDelete();
        }
    }
}
