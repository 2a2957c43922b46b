package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

import ru.pelraro.ui.drawers.DrawerDelegate;

/**
 * An activity that holds the mailbox's letter list (MailsFragment): it styles the list with its
 * toolbar configuration, tells which drawers cover it, and hears of the list's toolbar and
 * selection changes.
 */
public interface MailsFragmentHost extends ToolbarConfigurationProvider {

    DrawerDelegate getDrawerDelegate();

    /**
     * Whether the screen shows the list and the letter side by side.
     */
    default boolean isTabletMode() {
        return false;
    }

    /**
     * Whether the list shows the letters of one meta thread (a group such as newsletters) rather
     * than a folder.
     */
    default boolean isMetaThreadMode() {
        return false;
    }

    default void refreshActionModeItems() {
    }

    default void onNavigationIconChanged(Drawable drawable) {
    }

    default void onHomePressed() {
    }

    /**
     * The list's view is made: the screen takes the list (its back and home rules use it).
     */
    default void onMailsFragmentAttached() {
    }

    default void onSelectionModeChanged(boolean enabled) {
    }

    /**
     * The colour of the status bar over the list; 0 keeps the theme's.
     */
    default int getStatusBarColor() {
        return 0;
    }
}
