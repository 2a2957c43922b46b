/*
 * Grants only the camera permission through the Robolectric shadow, then checks the access guard.
 * A list with just the camera passes, and a list that also asks for contacts throws
 * PermissionException. The exception lists only the permissions still missing.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionAccessTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void checkFailsWithTheMissingPermissionsOnly() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        new PermissionAccess(context, Collections.singletonList(Permission.CAMERA)).check();
        try {
            new PermissionAccess(context, Arrays.asList(Permission.CAMERA, Permission.READ_CONTACTS)).check();
            fail();
        } catch (PermissionAccess.PermissionException e) {
            // Camera is already granted, so contacts is the single entry in the exception's list.
            assertEquals(Collections.singletonList(Permission.READ_CONTACTS), e.getPermissions());
        }
    }
}
