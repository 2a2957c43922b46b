package ru.pelraro.ui.fragments.tutorial;

/**
 * Tutorial plumbing shared by the screens that may show a tutorial.
 */
public final class TutorialHelper {

    private TutorialHelper() {
    }

    /**
     * Asked before a tutorial is shown; as the edit-mode tutorial's callbacks, the tutorial is
     * shown when it may be.
     */
    public interface TutorialCallbacks extends ru.pelraro.ui.fragments.tutorial.editmode.TutorialCallbacks {

        boolean canShowTutorial();

        @Override
        default boolean isTutorialShown() {
            return canShowTutorial();
        }
    }
}
