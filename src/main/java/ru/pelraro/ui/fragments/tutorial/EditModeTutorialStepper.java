package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

/**
 * Steps the mail list through its edit-mode tutorial: start shows the list tutorial (or refreshes
 * it when it already shows), unless the host shows its own edit-mode tutorial; stop hides it
 * without turning the tutorial off (the list's close handler closes it for good when the user
 * does).
 */
public class EditModeTutorialStepper implements TutorialStepper {

    private static final String KEY_LIST_STEP_SHOWN = "edit_mode_tutorial_list_step_shown";

    private TutorialTarget target;
    private EditModeTutorial.TutorialCallbacks hostTutorial;
    private boolean listStepShown;

    public EditModeTutorialStepper(TutorialTarget target, EditModeTutorial.TutorialCallbacks hostTutorial,
            TutorialCloseHandler closeHandler) {
        this.target = target;
        this.hostTutorial = hostTutorial;
    }

    @Override
    public void start() {
        if (target == null || (hostTutorial != null && hostTutorial.isListTutorialShown())) {
            return;
        }
        if (listStepShown) {
            target.updateEditModeTutorial(TutorialManager.EditModeTutorialType.LIST);
        } else {
            listStepShown = true;
            target.showEditModeTutorial(TutorialManager.EditModeTutorialType.LIST);
        }
    }

    @Override
    public void stop() {
        if (listStepShown && target != null) {
            listStepShown = false;
            target.hideListTutorial();
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        outState.putBoolean(KEY_LIST_STEP_SHOWN, listStepShown);
    }

    @Override
    public void onDestroy() {
        target = null;
        hostTutorial = null;
    }
}
