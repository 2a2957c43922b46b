package ru.pelraro.portal.kit.fragments;

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;

/**
 * Shows and looks up bottom drawers by tag; find returns whatever type the caller declares.
 */
public interface BottomSheetHost {
    Companion COMPANION = Companion.INSTANCE;

    boolean isShown(String tag);

    <T extends BottomDrawerFragment> void show(T fragment, String tag);

    <T extends BottomDrawerFragment> T find(String tag);

    /**
     * Hides every drawer shown.
     */
    void collapseAll();

    /**
     * The drawer shown under the tag, as find gives it.
     */
    default <T extends BottomDrawerFragment> T findByTag(String tag) {
        return find(tag);
    }

    // Companion object of the interface; holds no state.
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
