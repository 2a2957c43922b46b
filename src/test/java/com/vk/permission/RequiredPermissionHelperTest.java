/*
 * Checks a helper that runs an action only while the camera permission is granted, inside a
 * Robolectric activity. Each test builds a fresh helper whose action only increments granted, so
 * the count shows whether and how often the action ran. stubLayout is the container that the
 * helper fills with a stub view when the permission is refused.
 */
package com.vk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RequiredPermissionHelperTest {

    /**
     * The same one-element array fills both array arguments of createDark.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FrameLayout stubLayout = new FrameLayout(activity);
    private int granted;

    private RequiredPermissionHelper helper() {
        // The numbers 16061 and 7 given here are the ones the denial test later passes to
        // onActivityResult and onPermissionsDenied. The lambda returns Unit.INSTANCE because Java
        // sees the Kotlin function type as a function that returns Unit.
        return RequiredPermissionHelper.Companion.createDark(activity, null, stubLayout, android.R.string.ok,
                16061, 7, CAMERA, CAMERA, () -> { granted++; return Unit.INSTANCE; }, false);
    }

    @Test
    public void grantedPermissionRunsTheActionAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        helper().invokeActionPermissionAware();

        assertEquals(1, granted);
    }

    @Test
    public void deniedPermissionShowsStubUntilReturnFromSettings() {
        RequiredPermissionHelper helper = helper();

        helper.onPermissionsDenied(7, Collections.singletonList(Manifest.permission.CAMERA));
        assertEquals(View.VISIBLE, stubLayout.getVisibility());
        assertTrue(stubLayout.getChildAt(0) instanceof PermissionStubView);

        helper.onActivityResult(16061, 0, null);
        assertEquals(0, stubLayout.getChildCount());
        assertEquals(0, granted);
    }
}
