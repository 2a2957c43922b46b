/*
 * Checks the calls EditModeTutorialStepper makes on a TutorialTarget and how often it makes them.
 * The fake target logs only show, update, hide and close into calls. It reports that neither the
 * quick-actions tutorial nor the slide tutorial is shown, and it ignores the other hide calls. The
 * tests vary only the lambda passed as the second constructor argument; the third argument is
 * null.
 */
package ru.pelraro.ui.fragments.tutorial;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EditModeTutorialStepperTest {

    private final List<String> calls = new ArrayList<>();

    private final TutorialTarget target = new TutorialTarget() {
        @Override
        public boolean isQuickActionsTutorialShown() {
            return false;
        }

        @Override
        public void showQuickActionsTutorial(TutorialDesignType type) {
        }

        @Override
        public void hideQuickActionsTutorial() {
        }

        @Override
        public void hideSlideTutorial() {
        }

        @Override
        public void hideListTutorial() {
            calls.add("hide");
        }

        @Override
        public void closeListTutorial(boolean forceEditModeClosed) {
            calls.add("close");
        }

        @Override
        public boolean isSlideTutorialShown() {
            return false;
        }

        @Override
        public void showEditModeTutorial(TutorialManager.EditModeTutorialType type) {
            calls.add("show " + type);
        }

        @Override
        public void updateEditModeTutorial(TutorialManager.EditModeTutorialType type) {
            calls.add("update " + type);
        }
    };

    @Test
    public void listStepShowsOnceThenRefreshesAndStopHidesIt() {
        // With the lambda answering false, two starts give "show LIST" then "update LIST". Two
        // stops give a single "hide", and close is never called.
        EditModeTutorialStepper stepper = new EditModeTutorialStepper(target, () -> false, null);

        stepper.start();
        stepper.start();
        stepper.stop();
        stepper.stop();

        assertEquals(List.of("show LIST", "update LIST", "hide"), calls);
    }

    @Test
    public void hostTutorialOnScreenKeepsListTutorialAway() {
        // With the lambda answering true, start makes no call on the target at all.
        EditModeTutorialStepper stepper = new EditModeTutorialStepper(target, () -> true, null);

        stepper.start();

        assertEquals(List.of(), calls);
    }
}
