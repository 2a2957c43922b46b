/*
 * Tutorial callbacks that always answer false when asked whether a tutorial can be shown.
 */
package ru.pelraro.ui.portal;

import ru.pelraro.ui.fragments.tutorial.TutorialHelper;

public final class NoOpTutorialCallback implements TutorialHelper.TutorialCallbacks {
    @Override
    public boolean canShowTutorial() {
        return false;
    }
}
