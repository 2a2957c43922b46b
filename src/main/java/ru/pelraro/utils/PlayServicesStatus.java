package ru.pelraro.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device, as GoogleApiAvailability reports it: in words
 * (for feedback letters) or as a yes/no.
 */
public final class PlayServicesStatus {

    private PlayServicesStatus() {
    }

    public static String getStatus(Context context) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return code == ConnectionResult.SUCCESS
                ? "available"
                : "unavailable (" + GoogleApiAvailability.getInstance().getErrorString(code) + ")";
    }

    public static boolean isAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
