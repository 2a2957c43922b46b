/*
 * Applies the permission history setup to the application, then checks the camera permission in a
 * fresh activity. Before any grant, camera should be requested, maps to its platform name and
 * counts as impossible to request again, while contacts does not.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.setup.PermissionHistorySetUp;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void deniedPermissionOnceAskedWithoutRationaleCannotBeRequestedAgain() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        new PermissionHistorySetUp().apply2(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(Permission.CAMERA.shouldBeRequested(activity));
        assertArrayEquals(new String[]{"android.permission.CAMERA"},
                Permission.permissionsToNames(activity, Collections.singletonList(Permission.CAMERA)));
        assertTrue(Permission.CAMERA.cannotBeRequested(activity));
        assertFalse(Permission.READ_CONTACTS.cannotBeRequested(activity));

        // Once camera is granted, isGranted turns true and cannotBeRequested turns false, so a
        // grant takes precedence over the stored history.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertTrue(Permission.CAMERA.isGranted(activity));
        assertFalse(Permission.CAMERA.cannotBeRequested(activity));
    }
}
