/*
 * TutorialController whose every method has an empty body, so callers can hold a controller while
 * no tutorial is ever shown, hidden or added, and close clicks are ignored.
 */
package ru.pelraro.ui.portal;

import ru.pelraro.ui.TutorialController;
import ru.pelraro.ui.fragments.tutorial.AvatarParams;

public final class EmptyTutorialListener implements TutorialController {
    @Override
    public void showTutorialIfNeeded() {
    }

    @Override
    public void disableTutorial() {
    }

    @Override
    public void showAvatarTutorial(AvatarParams params) {
    }

    @Override
    public void hideTutorial() {
    }

    @Override
    public void addTutorialFragment(AvatarParams params) {
    }

    @Override
    public void onCloseClicked() {
    }
}
