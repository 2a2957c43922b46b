package ru.pelraro.ui.fragments.tutorial.editmode;

import ru.pelraro.ui.fragments.tutorial.EditModeTutorial;

/**
 * The host's edit-mode tutorial as the mail list sees it.
 */
public interface TutorialCallbacks extends EditModeTutorial.TutorialCallbacks {

    /**
     * True while the edit-mode tutorial fragment is on screen.
     */
    boolean isTutorialShown();

    /**
     * The host's list tutorial is its edit-mode tutorial.
     */
    @Override
    default boolean isListTutorialShown() {
        return isTutorialShown();
    }
}
