/*
 * Checks that MuteNotificationPlateController refuses its plate for an unremembered message id and
 * refuses it again after onPlateShown.
 */
package ru.pelraro.logic.plates;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MuteNotificationPlateControllerTest {

    @Test
    public void plateOfAPushedMessageShowsAtMostOnce() {
        MuteNotificationPlateController controller = new MuteNotificationPlateController(RuntimeEnvironment.getApplication());
        controller.rememberMessageId("m1");
        assertFalse(controller.shouldShow("m1", false));
        // Another id is refused even with the flag set.
        assertFalse(controller.shouldShow("m2", true));

        controller.onPlateShown();
        // After onPlateShown, even the remembered id with the flag set is refused.
        assertFalse(controller.shouldShow("m1", true));
    }
}
