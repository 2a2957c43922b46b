package ru.pelraro.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device, as GoogleApiAvailability reports it.
 */
public final class PlayServicesStatus {

    private PlayServicesStatus() {
    }

    /**
     * The status code of GoogleApiAvailability (ConnectionResult.SUCCESS when usable).
     */
    public static int getStatus(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return getStatus(context) == ConnectionResult.SUCCESS;
    }
}
