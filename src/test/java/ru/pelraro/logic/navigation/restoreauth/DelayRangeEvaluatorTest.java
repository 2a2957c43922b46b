/*
 * Checks how DelayRangeEvaluator turns a delay in seconds into a bucket label, both through
 * evaluate, which takes an object, and through formatDelay, which takes the number directly.
 */
package ru.pelraro.logic.navigation.restoreauth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DelayRangeEvaluatorTest {

    private final DelayRangeEvaluator evaluator = new DelayRangeEvaluator();

    @Test
    public void groupsDelayByHalfHourSlot() {
        assertEquals("[0 - 48]", evaluator.evaluate(610));
        assertEquals("[48 - 96]", evaluator.evaluate(1800L));
        // 172800 s is half-hour slot 96, and the expected lower bound is 96 × 48 = 4608, as 1800 s
        // (slot 1) gives 48 above.
        assertEquals("[4608 - 4656]", evaluator.formatDelay(172800));
    }

    @Test
    public void nonPositiveAndOverLimitDelays() {
        assertEquals("0", evaluator.formatDelay(0));
        assertEquals("0", evaluator.formatDelay(-5));
        assertEquals("Over4608", evaluator.formatDelay(172801));
    }

    @Test(expected = ClassCastException.class)
    public void nonNumberIsRejected() {
        // A String is not taken as a number; the test expects evaluate's cast to throw
        // ClassCastException.
        evaluator.evaluate("610");
    }
}
