/*
 * Checks that the visibility predicate passes only once an item's added visible durations reach a
 * total of 1000.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VisibilityThresholdPredicateTest {

    @Test
    public void passesOnceTheVisibleTimeAddsUpToASecond() {
        ItemVisibility visibility = new ItemVisibilityFactory().create();
        VisibilityThresholdPredicate predicate = new VisibilityThresholdPredicate();
        // 600 so far is below the threshold.
        visibility.addVisibleDuration(600);
        assertFalse(predicate.test(visibility));
        // 600 + 400 = 1000, so a total equal to the threshold already passes.
        visibility.addVisibleDuration(400);
        assertTrue(predicate.test(visibility));
    }
}
