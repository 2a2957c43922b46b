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

    /**
     * The user tapped the avatar the tutorial points at, as it teaches: the tutorial has done its
     * job and is not shown again.
     */
    default void handleAvatarTap() {
        disableTutorial();
    }

    /**
     * The user tapped beside the avatar: the tutorial goes away for now.
     */
    default void handleOutsideTap() {
        hideTutorial();
    }

    default void closeTutorial() {
        onCloseClicked();
    }
}
