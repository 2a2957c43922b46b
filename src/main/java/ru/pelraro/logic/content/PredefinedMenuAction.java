/*
 * Lists five menu actions, each with a title resource and a toolbar icon that depends on the
 * theme. The ActionMenu.Action of each constant is built once, when the enum loads. The icon is
 * picked on every call by that constant's own override, from the MenuActionIcons passed in.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;
import ru.pelraro.ui.fragments.mailbox.ActionMenu;
import ru.pelraro.ui.fragments.view.toolbar.themes.MenuActionIcons;

/**
 * The menu actions the app knows. Each action is named after its constant, so
 * {@code valueOf(action.getName())} finds it again; its icon comes from the toolbar theme.
 */
public enum PredefinedMenuAction {
    FLAG(R.string.predefined_menu_action_flag) {
        @Override
        public int getIconResId(MenuActionIcons icons) {
            return icons.getFlag();
        }
    },
    MOVE(R.string.predefined_menu_action_move) {
        @Override
        public int getIconResId(MenuActionIcons icons) {
            return icons.getMove();
        }
    },
    SPAM(R.string.predefined_menu_action_spam) {
        @Override
        public int getIconResId(MenuActionIcons icons) {
            return icons.getSpam();
        }
    },
    ARCHIVE(R.string.predefined_menu_action_archive) {
        @Override
        public int getIconResId(MenuActionIcons icons) {
            return icons.getArchive();
        }
    },
    DELETE(R.string.predefined_menu_action_delete) {
        @Override
        public int getIconResId(MenuActionIcons icons) {
            return icons.getDelete();
        }
    };

    private final ActionMenu.Action action;

    PredefinedMenuAction(int titleResId) {
        // name() already works inside the constructor, so the action's name is the constant's
        // name; renaming a constant changes the name that valueOf(action.getName()) must match.
        this.action = new ActionMenu.Action(name(), titleResId);
    }

    public ActionMenu.Action getAction() {
        return action;
    }

    /**
     * Every constant has its own body; a new constant will not compile until it overrides this.
     */
    public abstract int getIconResId(MenuActionIcons icons);
}
