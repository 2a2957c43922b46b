package ru.pelraro.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells in words whether Google Play services can be used on this device (for feedback letters).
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
}
