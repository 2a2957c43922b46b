package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id, as Play services give it; an empty string when there is none or
 * when the user limited ad tracking.
 */
public final class AdvertisingInfo {

    private AdvertisingInfo() {
    }

    /**
     * Play services answer through a service connection: not to be called on the main thread of
     * a device that has them.
     */
    public static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null || info.isLimitAdTrackingEnabled() || info.getId() == null) {
                return "";
            }
            return info.getId();
        } catch (Exception e) {
            return "";
        }
    }
}
