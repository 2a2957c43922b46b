package ru.pelraro.ui.fragments.tutorial.editmode;

/**
 * The host's edit-mode tutorial as the mail list sees it.
 */
public interface TutorialCallbacks {

    /**
     * True while the edit-mode tutorial fragment is on screen.
     */
    boolean isTutorialShown();
}
