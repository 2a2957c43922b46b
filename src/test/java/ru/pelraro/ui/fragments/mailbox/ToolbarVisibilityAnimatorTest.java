/*
 * Checks that the toolbar animator shortens its duration in proportion to the part of the bar's
 * travel that is left.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarVisibilityAnimatorTest {

    @Test
    public void aHalfHiddenBarHidesInHalfTheTime() {
        View bar = new View(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 120);
        // The bar is 120 tall and sits 60 down, so half of its travel is left: 300 × 60 / 120 =
        // 150 expected.
        bar.setY(60);
        assertEquals(150, new ToolbarVisibilityAnimator(bar).createHideAnimator(300).getDuration());
        // After hideInstantly the whole travel is left to show, so the full 300 is expected.
        assertEquals(300, new ToolbarVisibilityAnimator(bar).hideInstantly().createShowAnimator(300).getDuration());
    }
}
