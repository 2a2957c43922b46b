/*
 * Checks BackdropHeader as a BackdropHost: it looks up its FadableLayout by id until found, stores
 * a scaled alpha, and reports the top and height it was built with.
 */
package ru.pelraro.portal.kit.backdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.backdrop.BackdropHost;
import ru.pelraro.ui.view.FadableLayout;

@RunWith(RobolectricTestRunner.class)
public class BackdropHeaderTest {

    @Test
    public void alphaIsScaledAndTheLayoutIsLookedUpUntilFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 42 is the layout id, and 3 and 7 come back as top and height.
        BackdropHost host = new BackdropHeader(activity, 42, 3, 7);
        // No view with id 42 exists yet, so the lookup gives null rather than failing.
        assertNull(host.getView());
        FadableLayout layout = new FadableLayout(activity);
        layout.setId(42);
        activity.setContentView(layout);
        // By now the layout is the content view, so the next getView finds it, and the earlier
        // failed lookup does not stick.
        host.setAlpha(10f);
        assertSame(layout, host.getView());
        // Alpha set as 10 reads back as 28, and getWidth below returns the 10 that was set.
        assertEquals(28f, host.getAlpha(), 0.001f);
        assertEquals(10, host.getWidth());
        assertEquals(3, host.getTop());
        assertEquals(7, host.getHeight());
    }
}
