package ru.pelraro.deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The application's version and the device's system, language and country as install analytics
 * reports them, read once when built.
 */
public class DeviceInfo {

    private final String appVersion;
    private final String language;
    private final String country;

    DeviceInfo(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        this.appVersion = version;
        Locale locale = Locale.getDefault();
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
    }

    /**
     * The manufacturer is not repeated when the model already starts with it (case-sensitive).
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOs() {
        return "Android";
    }

    public String getCountry() {
        return country;
    }
}
