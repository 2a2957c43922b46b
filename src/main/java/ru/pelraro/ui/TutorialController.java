package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * Controls showing, hiding and disabling of a tutorial.
 */
public interface TutorialController {

    void showTutorialIfNeeded();

    void disableTutorial();

    void showAvatarTutorial(AvatarParams avatarParams);

    void hideTutorial();

    void addTutorialFragment(AvatarParams params);

    void onCloseClicked();
}
