package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

/**
 * Shows the steps of a tutorial one after another.
 */
public interface TutorialStepper {

    void start();

    void stop();

    void onSaveState(Bundle outState);

    void onDestroy();

    /**
     * The screen that shows the tutorials: told when a tutorial closes and when the rows under
     * them change.
     */
    interface TutorialCloseHandler {

        void onCloseTutorial(boolean forceEditModeClosed);

        void onTutorialClosed();

        void updateQuickActionsTutorial();

        void refreshListTutorial();
    }
}
