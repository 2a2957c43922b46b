package ru.pelraro.ui.drawers;

/**
 * Tells whether the folders or the account drawer is shown.
 */
public interface DrawerDelegate {
    boolean isFoldersDrawerShown();

    boolean isAccountDrawerShown();

    /**
     * Either drawer is shown.
     */
    default boolean isOpened() {
        return isFoldersDrawerShown() || isAccountDrawerShown();
    }

    /**
     * A delegate whose drawers can be locked open says so here; by default none is.
     */
    default boolean isLocked() {
        return false;
    }
}
