/*
 * Checks that BubbleView.setInvalid adds R.attr.invalid to the view's drawable state when set and
 * removes it again when cleared.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleViewTest {

    /**
     * Scans the current drawable state for R.attr.invalid; a new view must start without it.
     */
    private static boolean hasInvalidState(BubbleView view) {
        for (int state : view.getDrawableState()) {
            if (state == R.attr.invalid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void invalidFlagAddsAndDropsInvalidDrawableState() {
        BubbleView view = new BubbleView(RuntimeEnvironment.getApplication());
        assertFalse(hasInvalidState(view));
        view.setInvalid(true);
        assertTrue(hasInvalidState(view));
        view.setInvalid(false);
        assertFalse(hasInvalidState(view));
    }
}
