/*
 * Checks that the resource ids the status bar code holds resolve in the app's resources. The
 * default status bar color must be the fourth id of ResIdsQuad and resolve to the color asserted,
 * and the boolean resource must read false.
 */
package ru.pelraro.ui.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.ui.ResIdsQuad;
import ru.pelraro.ui.bottomsheet.HandleView;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {

    @Test
    public void heldResourceIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // The constructed view is not kept or used again; it is only built before the ids below
        // are read.
        new HandleView(context);
        assertEquals(ResIdsQuad.fourthResId, StatusBarUtils.getDefaultStatusBarColor());
        assertEquals(0xFFF5F5F5, ContextCompat.getColor(context, StatusBarUtils.getDefaultStatusBarColor()));
        assertFalse(BooleanResources.getBooleanResource(context));
    }
}
