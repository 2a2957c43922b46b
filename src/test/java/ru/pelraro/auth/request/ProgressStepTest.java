/*
 * Walks the progress-step chain from CONNECTING through getNextStep until a step has none,
 * counting transitions and summing timeouts on the way.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProgressStepTest {

    @Test
    public void chainRunsFromConnectingToCheckYourInternet() {
        int steps = 0;
        int waited = 0;
        ProgressStep step = ProgressStep.CONNECTING;
        while (step.getNextStep() != null) {
            // Only the timeouts of the six steps that have a successor are summed, so
            // CHECK_YOUR_INTERNET's own timeout is not part of the 25.
            waited += step.getTimeout();
            step = step.getNextStep();
            steps++;
        }
        assertEquals(ProgressStep.CHECK_YOUR_INTERNET, step);
        assertEquals(6, steps);
        assertEquals(25, waited);
        assertNull(ProgressStep.CHECK_YOUR_INTERNET.getNextStep());
    }
}
