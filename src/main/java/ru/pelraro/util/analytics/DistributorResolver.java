package ru.pelraro.util.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

/**
 * The partner that distributed this build, as AnalyticsSetup2 hands over its package and class
 * names at start; without a package name the build counts as the store's ("google").
 */
public final class DistributorResolver {

    private static volatile String packageName;
    private static volatile String className;

    private DistributorResolver() {
    }

    public static void setPackageName(String value) {
        packageName = value;
    }

    public static void setClassName(String value) {
        className = value;
    }

    /**
     * This build carries no placement id of its own, so the provider's or the distributor's
     * default is used.
     */
    public static String getPlacementOverride() {
        return null;
    }

    public static DistributorInfo resolve(Context context) {
        String name = packageName;
        return TextUtils.isEmpty(name) ? new DistributorInfo("google", null) : new DistributorInfo(name, className);
    }

    public static class DistributorInfo {

        private final String packageName;
        private final String className;

        DistributorInfo(String packageName, String className) {
            this.packageName = packageName;
            this.className = className;
        }

        public String getDefaultPlacementId(Context context) {
            return context.getString(R.string.distributor_default_placement_id);
        }

        /**
         * The package, and the class after a slash when one is known, as partner analytics sends
         * it.
         */
        @Override
        public String toString() {
            return TextUtils.isEmpty(className) ? packageName : packageName + "/" + className;
        }
    }
}
