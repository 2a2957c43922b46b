package ru.pelraro.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

/**
 * What the device and its Android version allow.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static boolean atLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isKitKatOrLater() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isMarshmallow() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isRuntimePermissionsSupported() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isFingerprintSupported() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean supportsLightStatusBar() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isLightStatusBarSupported() {
        return supportsLightStatusBar();
    }

    public static boolean supportsLightNavigationBar() {
        return atLeast(Build.VERSION_CODES.O_MR1);
    }

    public static boolean isLightNavigationBarSupported() {
        return supportsLightNavigationBar();
    }

    public static boolean supportsOutlineShadows() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isOreoOrHigher() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isClipOutPathSupported() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean canSetWebViewDataDirectorySuffix() {
        return atLeast(Build.VERSION_CODES.P);
    }

    public static boolean canGetWebViewPackage() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAtLeastQ() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    /**
     * The system dark theme setting exists from Android Q.
     */
    public static boolean isFollowSystemSupported() {
        return isAtLeastQ();
    }

    public static boolean isAutoDarkSupported() {
        return isAtLeastQ();
    }

    /**
     * Apps see shared storage through scoped storage from Android Q.
     */
    public static boolean hasScopedStorage() {
        return isAtLeastQ();
    }

    public static boolean isScopedStorage() {
        return hasScopedStorage();
    }

    public static boolean isUriBasedStorage() {
        return hasScopedStorage();
    }

    /**
     * Files can be picked from the file system while storage is not scoped and is mounted.
     */
    public static boolean isFileSystemAvailable() {
        return !hasScopedStorage() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The subscriber id is closed to apps from Android Q.
     */
    public static boolean isSubscriberIdRestricted() {
        return isAtLeastQ();
    }

    /**
     * Background services may not be started freely from Android O.
     */
    public static boolean isRestricted() {
        return isOreoOrHigher();
    }

    /**
     * @return whether a background service may be started directly (below Android O)
     */
    public static boolean getStartPolicy() {
        return !isOreoOrHigher();
    }

    public static boolean isDeviceSupported() {
        return isMarshmallow();
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Hides the window's content from screenshots and the recent-apps preview when secure.
     */
    public static void setSecureFlag(Activity activity, boolean secure) {
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
