package ru.pelraro.ui.fragments.tutorial;

/**
 * The edit-mode tutorial as the mail list's tutorials see it.
 */
public final class EditModeTutorial {

    private EditModeTutorial() {
    }

    /**
     * Tells whether the list tutorial is on screen: the list's own tutorial delegate, or the
     * host's edit-mode tutorial (editmode.TutorialCallbacks).
     */
    public interface TutorialCallbacks {

        boolean isListTutorialShown();
    }
}
