/*
 * Checks for an app store package by asking the package manager for its info: a found package
 * counts as installed, and NameNotFoundException counts as absent. Both public checks share
 * isInstalled and differ only in the package name.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app store is on the device: the Play Store, or the older Android Market package.
 */
public final class PlayMarketUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String ANDROID_MARKET_PACKAGE = "com.google.market";

    private PlayMarketUtils() {
    }

    public static boolean isMarketInstalled(Context context) {
        return isInstalled(context, PLAY_STORE_PACKAGE);
    }

    public static boolean isAlternativeMarketInstalled(Context context) {
        return isInstalled(context, ANDROID_MARKET_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details, because only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
