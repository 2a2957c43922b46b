package ru.pelraro.util;

/**
 * What this build of the app is and which of the build's own features it carries. The answers
 * are fixed per build: this is the regular release build for the Russian market, with the cloud
 * and payments features; it is not the cloud-branded, Kazakh or special (partner) build.
 */
public final class CloudUtils {

    private static final boolean RELEASE_BUILD = true;
    private static final boolean RU_BUILD = true;
    private static final boolean KZ_BUILD = false;
    private static final boolean CLOUD_BUILD = false;
    private static final boolean SPECIAL_BUILD = false;
    private static final boolean CLOUD_FEATURES = true;

    private CloudUtils() {
    }

    public static boolean isReleaseBuild() {
        return RELEASE_BUILD;
    }

    public static boolean isRuBuild() {
        return RU_BUILD;
    }

    public static boolean isKzBuild() {
        return KZ_BUILD;
    }

    public static boolean isCloudBuild() {
        return CLOUD_BUILD;
    }

    public static boolean isSpecialBuild() {
        return SPECIAL_BUILD;
    }

    /**
     * The cloud features (sign-in restore, saving attachments to the cloud, paid options) are
     * built in.
     */
    public static boolean isEnabled() {
        return CLOUD_FEATURES;
    }

    public static boolean isAvailable() {
        return isEnabled();
    }

    public static boolean isCloudAvailable() {
        return isEnabled();
    }

    public static boolean isCloudEnabled() {
        return isEnabled();
    }

    public static boolean isPaymentsEnabled() {
        return isEnabled() && !isSpecialBuild();
    }

    /**
     * Social sign-in buttons are offered outside the special build.
     */
    public static boolean isSocialLoginSupported() {
        return !isSpecialBuild();
    }

    /**
     * Only the cloud-branded build makes a new user create a .com account first.
     */
    public static boolean isComAccountRequired() {
        return isCloudBuild();
    }

    public static boolean isSmsSignInEnabled() {
        return isRuBuild() || isKzBuild();
    }

    /**
     * Crash data may be collected in release builds; the configuration decides the rest.
     */
    public static boolean isCollectionAllowed() {
        return isReleaseBuild();
    }
}
