/*
 * Drives a test activity through its lifecycle and checks that the access guard passes only while
 * the activity is resumed. After create and start, and again after pause, check throws
 * NotResumedException; after resume it returns normally.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.fail;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityAccessTest {

    @Test
    public void passesOnlyWhileTheActivityIsResumed() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create().start();
        ActivityAccess access = new ActivityAccess(controller.get());
        assertRefused(access);
        controller.resume();
        access.check();
        controller.pause();
        assertRefused(access);
    }

    /**
     * Fails the test if check returns. The expected exception is caught and ignored, so only the
     * refusal itself is asserted.
     */
    private static void assertRefused(ActivityAccess access) {
        try {
            access.check();
            fail();
        } catch (ActivityAccess.NotResumedException expected) {
        }
    }
}
