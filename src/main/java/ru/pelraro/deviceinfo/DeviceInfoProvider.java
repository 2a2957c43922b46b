package ru.pelraro.deviceinfo;

import android.content.Context;

/**
 * One per process; the device info is read the first time it is asked for.
 */
public class DeviceInfoProvider {

    private static DeviceInfoProvider instance;

    private final Context context;
    private DeviceInfo deviceInfo;

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        return deviceInfo;
    }
}
