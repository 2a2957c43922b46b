package ru.pelraro.util.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distributing partner's package and class names that a partner build carries in the
 * application's manifest meta-data ("distributor_package", "distributor_class"); read once by
 * init, null in a store build.
 */
public final class DistributorInfo {

    private static volatile Bundle metaData;

    private DistributorInfo() {
    }

    public static void init(Context context) {
        if (metaData != null) {
            return;
        }
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Not found for the application itself only in a broken install: no distributor.
        }
        metaData = data != null ? data : Bundle.EMPTY;
    }

    public static String getPackageName(Context context) {
        init(context);
        return metaData.getString("distributor_package");
    }

    public static String getClassName(Context context) {
        init(context);
        return metaData.getString("distributor_class");
    }
}
