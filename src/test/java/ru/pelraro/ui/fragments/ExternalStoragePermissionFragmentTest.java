/*
 * Robolectric tests that host permission-request fragments in a small activity and count its grant
 * and deny callbacks. An event logger is attached in setUp and records each analytics event as its
 * id followed by the list of its parameter values. Each test builds the activity through start,
 * which adds the fragment synchronously. It then clicks a fragment button, reads the permission
 * request recorded by the activity's shadow, delivers a result or resumes the fragment, and checks
 * the counters and the recorded events.
 */
package ru.pelraro.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.analytics.logger.EventLoggerObserver;

@RunWith(RobolectricTestRunner.class)
public class ExternalStoragePermissionFragmentTest {

    /**
     * Host for the fragments under test; the tests read granted and denied after each fragment
     * action to see which listener callback fired and how many times.
     */
    public static class HostActivity extends FragmentActivity implements PermissionRequestFragment.PermissionFragmentListener {
        int granted;
        int denied;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is already in place when any view of
            // the activity or its fragments is inflated.
            setTheme(R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // Uses a container id distinct from android.R.id.content, which the platform already
            // gives to the window's content frame; start adds every fragment to this same id.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void onPermissionGranted() {
            granted++;
        }

        @Override
        public void onPermissionDenied() {
            denied++;
        }
    }

    /**
     * JUnit makes a new test instance per test, so this list starts empty for each test and only
     * holds that test's events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        EventLoggerObserver.observe(RuntimeEnvironment.getApplication(), new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) {
                // Appending the values collection gives strings such as
                // "StorageAccessViewResolution_state[Granted]" for an event whose one parameter
                // value is Granted, which is the form the assertions search for.
                events.add(id + p.values());
            }
        });
    }

    /**
     * setup() takes the activity through create, start and resume, and commitNow attaches the
     * fragment at once, so requireView works as soon as this returns; the intent extra lists
     * Permission.CAMERA as the only permission.
     */
    private HostActivity start(PermissionRequestFragment fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra("extra_permissions", new ArrayList<>(Arrays.asList(Permission.CAMERA)));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content + 1, fragment).commitNow();
        return activity;
    }

    @Test
    public void grantAsksForStorageAndReportsTheGrant() {
        ExternalStoragePermissionFragment fragment = new ExternalStoragePermissionFragment();
        HostActivity activity = start(fragment);

        // The grant button should start a platform request whose first permission is
        // WRITE_EXTERNAL_STORAGE, as recorded by the activity shadow.
        fragment.requireView().findViewById(R.id.button_grand_permission).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted in the shadow application before the result arrives, so a
        // permission check made while handling the result also sees it as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is passed straight to the fragment with the request code it is expected to
        // use; one grant must give exactly one granted call and no denial.
        fragment.onRequestPermissionsResult(RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, activity.granted);
        assertEquals(0, activity.denied);
        assertTrue(events.contains("StorageAccessViewResolution_state[Granted]"));
    }

    @Test
    public void skipReportsDenialWithoutAsking() {
        ExternalStoragePermissionFragment fragment = new ExternalStoragePermissionFragment();
        HostActivity activity = start(fragment);

        // Skip must report a denial and log Skipped; a null last request shows no platform dialog
        // was started.
        fragment.requireView().findViewById(R.id.button_skip).performClick();
        assertEquals(1, activity.denied);
        assertTrue(events.contains("StorageAccessViewResolution_state[Skipped]"));
        assertTrue(shadowOf(activity).getLastRequestedPermission() == null);
    }

    @Test
    public void refusedPhoneStateIsReportedAsDenial() {
        ReadPhoneStatePermissionFragment fragment = ReadPhoneStatePermissionFragment.newInstance();
        HostActivity activity = start(fragment);

        fragment.requireView().findViewById(R.id.button_grand_permission).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The phone-state fragment asks for several permissions at once, with READ_PHONE_STATE
        // expected third in the array.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[2]);
        // A first refusal: the platform still lets the app explain and ask again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // All three permissions come back denied while a rationale may still be shown, and this
        // must still be reported as one denial.
        fragment.onRequestPermissionsResult(RequestCode.READ_PHONE_STATE_PERMISSION.id(), asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, activity.granted);
        assertEquals(1, activity.denied);
    }

    @Test
    public void vitalPermissionsListTheMissingOnesUntilGranted() {
        VitalPermissionsFragment fragment = new VitalPermissionsFragment();
        HostActivity activity = start(fragment);
        ViewGroup lines = fragment.requireView().findViewById(R.id.message_container);
        // Camera, the only permission named in the intent extra, is not yet granted, so one
        // missing-permission line is expected.
        assertEquals(1, lines.getChildCount());
        assertEquals(0, activity.granted);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // onResume is called directly so the fragment checks the permissions again after camera
        // has been granted.
        fragment.onResume();
        assertEquals(1, activity.granted);
    }
}
