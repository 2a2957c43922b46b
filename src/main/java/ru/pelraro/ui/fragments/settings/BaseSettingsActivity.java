/*
 * Reads each setting from the default shared preferences, under fixed keys with fixed fallbacks.
 * Where the fallback can differ by build or device, it comes from a boolean resource. The
 * signature can be stored per account, with a shared value as the fallback. The only writes are
 * the update badge and hint flags, plus removing the upgrade state; all three use apply.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.my.mail.R;

/**
 * Base of the preference screens. Its static getters read the user's settings from the default
 * shared preferences, under the keys the settings screens store them with.
 */
public abstract class BaseSettingsActivity extends SettingsActivity {

    static final String KEY_THREADS = "prefs_key_threads";
    static final String KEY_ADS = "dont_use_this_password_jgeVjtimgjvjxm";
    static final String KEY_AVATARS = "prefs_key_appearance_avatar";
    static final String KEY_SNIPPETS = "prefs_key_appearance_snippets";
    static final String KEY_SIGNATURE = "prefs_key_subscript";
    static final String KEY_SEND_COPY_TO_SELF = "blind_copy";
    static final String KEY_OPEN_IN_BROWSER = "open_in_browser";
    static final String KEY_SCREEN_ROTATION = "screen_rotation";
    static final String KEY_SHOW_IMAGES = "show_images_settings_pref";
    static final String KEY_PIN_TIMEOUT = "timeout_pin_code";
    static final String KEY_PLATES = "prefs_key_plates";
    static final String KEY_SETTINGS_ALLOWED = "prefs_key_settings_allowed";
    static final String KEY_ACCESS_BLOCKED = "prefs_key_access_blocked";
    static final String KEY_SMARTLOCK_AFTER_LOGIN = "save_to_smartlock_after_login";
    static final String KEY_UNDO_TIMEOUT = "undo_timeout";
    static final String KEY_SPLASH_DELAY = "splash_delay";
    static final String KEY_APP_CENTER_LOG_LEVEL = "app_center_log_level";
    static final String KEY_ANCHOR_OFFSET = "fast_reply_anchor_offset";
    static final String KEY_UPDATE_BADGE_SHOWN = "update_badge_shown";
    static final String KEY_UPDATE_HINT_SHOWN = "update_hint_shown";
    static final String KEY_UPGRADE_STATE = "upgrade_state";

    /**
     * The undo timeout returned while nothing is stored under its key.
     */
    static final long DEFAULT_UNDO_TIMEOUT = 5000;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isThreadsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_THREADS, true);
    }

    public static boolean isAdsEnabled(Context context) {
        // When nothing is stored, the build's resource default decides, so builds can differ in
        // whether ads start on.
        return prefs(context).getBoolean(KEY_ADS, context.getResources().getBoolean(R.bool.prefs_advertising_enabled));
    }

    public static boolean isAdsDisabled(Context context) {
        return !isAdsEnabled(context);
    }

    public static boolean isAvatarsEnabled(Context context) {
        // The fallback comes from a resource, so a build can choose whether avatars start on
        // before the user sets the option.
        return prefs(context).getBoolean(KEY_AVATARS, context.getResources().getBoolean(R.bool.prefs_appearance_avatar_default_value));
    }

    public static boolean isSnippetsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SNIPPETS, context.getResources().getBoolean(R.bool.prefs_appearance_snippets_default_value));
    }

    /**
     * Avatars are drawn large in the taller rows that show snippets.
     */
    public static boolean isLargeAvatarsEnabled(Context context) {
        // Both switches must be on. Avatars on with snippets off gives false.
        return isAvatarsEnabled(context) && isSnippetsEnabled(context);
    }

    public static String getDefaultSignature(Context context) {
        return prefs(context).getString(KEY_SIGNATURE, "");
    }

    /**
     * The signature stored for the account, else the one the signature screen stores for every
     * account; null if neither is.
     */
    public static String getSignature(Context context, String account) {
        // The per-account key is the base key, an underscore and the account: account "user" reads
        // "prefs_key_subscript_user". If that key is missing, the shared key is used, and then
        // null.
        return prefs(context).getString(KEY_SIGNATURE + "_" + account, prefs(context).getString(KEY_SIGNATURE, null));
    }

    public static boolean isSendCopyToSelfEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SEND_COPY_TO_SELF, false);
    }

    public static boolean isBrowserModeEnabled(Context context) {
        return prefs(context).getBoolean(KEY_OPEN_IN_BROWSER, context.getResources().getBoolean(R.bool.open_links_in_browser));
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Tablets follow the device; elsewhere the screen turns only while rotation is on.
     */
    public static int getOrientation(Context context) {
        // The rotation fallback is true, so phones stay free to rotate until the user turns
        // rotation off. Tablets ignore the setting.
        if (isTablet(context) || prefs(context).getBoolean(KEY_SCREEN_ROTATION, true)) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static String getPreviewSetting(Context context) {
        // "WIFI" is the fallback when the images setting was never stored.
        return prefs(context).getString(KEY_SHOW_IMAGES, "WIFI");
    }

    public static int getPinTimeout(Context context) {
        return prefs(context).getInt(KEY_PIN_TIMEOUT, 0);
    }

    public static boolean isPlatesEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PLATES, true);
    }

    public static boolean isSettingsAllowed(Context context) {
        return prefs(context).getBoolean(KEY_SETTINGS_ALLOWED, true);
    }

    public static boolean isAccessBlocked(Context context) {
        return prefs(context).getBoolean(KEY_ACCESS_BLOCKED, false);
    }

    public static boolean isSaveToSmartlockAfterLogin(Context context) {
        return prefs(context).getBoolean(KEY_SMARTLOCK_AFTER_LOGIN, false);
    }

    public static long getUndoTimeout(Context context) {
        return prefs(context).getLong(KEY_UNDO_TIMEOUT, DEFAULT_UNDO_TIMEOUT);
    }

    public static long getSplashDelay(Context context) {
        return prefs(context).getLong(KEY_SPLASH_DELAY, 0);
    }

    public static int getAppCenterLogLevel(Context context) {
        // Falls back to Log.ASSERT, the highest log priority.
        return prefs(context).getInt(KEY_APP_CENTER_LOG_LEVEL, Log.ASSERT);
    }

    public static int getAnchorOffset(Context context) {
        return prefs(context).getInt(KEY_ANCHOR_OFFSET, 0);
    }

    /**
     * Settings are offered for a signed-in account once it holds mail or its active folder id is
     * above 0.
     */
    public static boolean shouldShowSettings(Context context, String login, boolean hasRecords, long activeFolderId) {
        // A folder id above 0 counts as having records. With hasRecords false, id 5 gives true and
        // id 0 gives false, before the other checks run.
        return shouldShowFolderSettings(context, login, hasRecords || activeFolderId > 0);
    }

    public static boolean shouldShowFolderSettings(Context context, String login, boolean hasRecords) {
        // A null or empty login gives false whatever the other inputs are.
        return isSettingsAllowed(context) && !TextUtils.isEmpty(login) && hasRecords;
    }

    public static void setUpdateBadgeShown(Context context, boolean shown) {
        // apply writes in the background and does not report failure. A read right after the call
        // already sees the new value in memory.
        prefs(context).edit().putBoolean(KEY_UPDATE_BADGE_SHOWN, shown).apply();
    }

    public static void setUpdateHintShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_UPDATE_HINT_SHOWN, shown).apply();
    }

    public static void resetUpgradeState(Context context) {
        // The key is removed rather than set, so the next read of it gets its fallback.
        prefs(context).edit().remove(KEY_UPGRADE_STATE).apply();
    }
}
