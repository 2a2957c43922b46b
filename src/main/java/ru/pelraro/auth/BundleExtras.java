package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers for the extras handed between the sign-in screens.
 */
public final class BundleExtras {

    private BundleExtras() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts the bundle into the intent under the key; a null bundle adds nothing.
     */
    public static void putBundle(Intent intent, Bundle extras, String key) {
        if (extras != null) {
            intent.putExtra(key, extras);
        }
    }

    /**
     * The copy* helpers copy the key from source to target only when the source holds it.
     */
    public static void copyString(Bundle target, Bundle source, String key) {
        if (source != null && source.containsKey(key)) {
            target.putString(key, source.getString(key));
        }
    }

    public static void copyBoolean(Bundle target, Bundle source, String key) {
        if (source != null && source.containsKey(key)) {
            target.putBoolean(key, source.getBoolean(key));
        }
    }

    public static void copyParcelable(Bundle target, Bundle source, String key) {
        if (source != null && source.containsKey(key)) {
            target.putParcelable(key, source.getParcelable(key));
        }
    }
}
