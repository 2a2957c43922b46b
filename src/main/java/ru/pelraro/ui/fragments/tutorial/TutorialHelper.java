package ru.pelraro.ui.fragments.tutorial;

/**
 * Tutorial plumbing shared by the screens that may show a tutorial.
 */
public final class TutorialHelper {

    private TutorialHelper() {
    }

    /**
     * Asked before a tutorial is shown.
     */
    public interface TutorialCallbacks {

        boolean canShowTutorial();
    }
}
