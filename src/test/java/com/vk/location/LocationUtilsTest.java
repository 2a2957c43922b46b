/*
 * Checks LocationUtils.getLastKnownLocationSync under Robolectric's LocationManager shadow. With
 * fine-location permission granted and location enabled, it returns the GPS last-known fix set on
 * the shadow. With location disabled, it returns the NO_LOCATION sentinel itself.
 */
package com.vk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager comes from the same application context that is passed to LocationUtils, so what
     * the shadow is given is what the code reads.
     */
    private final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void lastKnownFixComesFromLocationManagerWithoutPlayServices() {
        // Fine-location permission is granted only in this test; the test with location off never
        // grants it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setLocationEnabled(true);
        // Time and accuracy are set to make the fix complete, but only the latitude is checked.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setTime(100);
        fix.setAccuracy(20f);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Location result = LocationUtils.INSTANCE.getLastKnownLocationSync(app);

        // A delta of 0.0 requires the exact latitude, so the fix must be returned without any
        // change to its coordinates.
        assertEquals(55.75, result.getLatitude(), 0.0);
    }

    @Test
    public void locationOffGivesTheNoLocationSentinel() {
        shadowOf(manager).setLocationEnabled(false);

        // assertSame requires the sentinel object itself, not a Location with equal fields.
        assertSame(LocationUtils.INSTANCE.getNO_LOCATION(), LocationUtils.INSTANCE.getLastKnownLocationSync(app));
    }
}
