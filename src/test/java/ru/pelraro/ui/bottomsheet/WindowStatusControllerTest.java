/*
 * Checks WindowStatusController against the decor view's light-status-bar flag. A tag's enabled
 * state drives whether the icons are light; updateItem changes a tag's stored state without
 * touching the flag; and removeItem removes the tag, after which the icons are no longer light.
 */
package ru.pelraro.ui.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowStatusControllerTest {

    /**
     * Icons count as light when the light-status-bar flag is clear, because that flag asks for
     * dark icons.
     */
    private static boolean lightIcons(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0;
    }

    @Test
    public void enabledTagGivesLightIconsAndUpdateOnlyStores() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowStatusController controller = new WindowStatusController(activity);
        // A tag that has never been set reads as enabled.
        assertTrue(controller.isEnabledFor("backdrop"));

        controller.setEnabledFor("backdrop", false);
        assertFalse(lightIcons(activity));
        controller.setEnabledFor("backdrop", true);
        assertTrue(lightIcons(activity));

        controller.updateItem("backdrop", false);
        assertFalse(controller.isEnabledFor("backdrop"));
        assertTrue(lightIcons(activity));

        controller.removeItem("backdrop");
        assertFalse(lightIcons(activity));
        assertEquals(false, controller.isEnabledFor("backdrop"));
    }
}
