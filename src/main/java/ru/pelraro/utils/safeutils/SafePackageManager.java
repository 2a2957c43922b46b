/*
 * from binds a SafePreferences to a context, and each of its methods wraps one package manager
 * call as a Query inside a SafeCall without running it. The caller may set a default with
 * withDefault. get then runs the query against the context's package manager and returns that
 * default on any Exception. Each get repeats the call, since nothing is cached.
 */
package ru.pelraro.utils.safeutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager calls that cannot throw: a call that fails (package not found, package manager
 * gone) gives the default the caller chose with withDefault.
 */
public final class SafePackageManager {

    private SafePackageManager() {
    }

    public static SafePreferences from(Context context) {
        return new SafePreferences(context);
    }

    /**
     * One package manager call, which may throw any Exception; SafeCall catches it.
     */
    interface Query<T> {
        T run(PackageManager packageManager) throws Exception;
    }

    public static final class SafePreferences {

        private final Context context;

        SafePreferences(Context context) {
            this.context = context;
        }

        private <T> SafeCall<T> call(Query<T> query) {
            return new SafeCall<>(context, query);
        }

        public SafeCall<PackageInfo> getPackageInfo(String packageName, int flags) {
            return call(pm -> pm.getPackageInfo(packageName, flags));
        }

        public SafeCall<Boolean> isPackageInstalled(String packageName, int flags) {
            // A missing package makes getPackageInfo throw NameNotFoundException, so get answers
            // with the default rather than false; true comes only when a PackageInfo is returned.
            return call(pm -> pm.getPackageInfo(packageName, flags) != null);
        }

        /**
         * The activity that would handle the intent (default category only), or null.
         */
        public SafeCall<ComponentName> resolveActivity(Intent intent) {
            // Intent.resolveActivity takes the package manager, so the method reference fits Query
            // directly.
            return call(intent::resolveActivity);
        }

        public SafeCall<List<ResolveInfo>> queryIntentActivities(Intent intent, int flags) {
            return call(pm -> pm.queryIntentActivities(intent, flags));
        }

        public SafeCall<Boolean> hasSystemFeature(String featureName) {
            return call(pm -> pm.hasSystemFeature(featureName));
        }

        public SafeCall<Intent> getLaunchIntentForPackage(String packageName) {
            return call(pm -> pm.getLaunchIntentForPackage(packageName));
        }

        public SafeCall<Integer> getComponentEnabledSetting(ComponentName componentName) {
            return call(pm -> pm.getComponentEnabledSetting(componentName));
        }

        public SafeCall<Void> setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
            // Query needs a value even for Void, hence null; get gives null on success and the
            // default on failure.
            return call(pm -> {
                pm.setComponentEnabledSetting(componentName, newState, flags);
                return null;
            });
        }
    }

    public static final class SafeCall<T> {

        private final Context context;
        private final Query<T> query;
        /**
         * Null until withDefault sets it, so a failed get without a default returns null.
         */
        private T defaultValue;

        SafeCall(Context context, Query<T> query) {
            this.context = context;
            this.query = query;
        }

        public SafeCall<T> withDefault(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * Runs the call now; any failure gives the default.
         */
        public T get() {
            try {
                // The package manager is fetched at each get, so a failure of getPackageManager
                // itself also ends in the default.
                return query.run(context.getPackageManager());
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }
}
