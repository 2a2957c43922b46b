/*
 * Checks that the back key acts only on a press whose down event this handler saw. A lone key-up
 * returns false and leaves the activity running, while a down followed by an up returns true and
 * finishes the activity.
 */
package ru.pelraro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPressedHandlerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BackPressedHandler handler = new BackPressedHandler();

    @Test
    public void keyUpLeftFromAnotherScreenIsIgnored() {
        // A key-up with no earlier handleKeyDown, as when the press began on another screen.
        assertFalse(handler.handleKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullBackPressGoesBack() {
        handler.handleKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(handler.handleKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), activity));
        assertTrue(activity.isFinishing());
    }
}
