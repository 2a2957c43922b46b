package ru.pelraro.ui.fragments.tutorial;

/**
 * The mail list as the tutorial stepper drives it: the quick-actions, list (pulsar) and slide
 * tutorials it shows, hides and reports.
 */
public interface TutorialTarget {

    boolean isQuickActionsTutorialShown();

    void showQuickActionsTutorial(TutorialDesignType type);

    void hideQuickActionsTutorial();

    void hideSlideTutorial();

    void hideListTutorial();

    void closeListTutorial(boolean forceEditModeClosed);

    boolean isSlideTutorialShown();

    void showEditModeTutorial(TutorialManager.EditModeTutorialType editModeTutorialType);

    void updateEditModeTutorial(TutorialManager.EditModeTutorialType editModeTutorialType);
}
