/*
 * Checks the static readers on BaseSettingsActivity that read the default shared preferences,
 * first before anything is stored and then after known keys are written. The defaults are asserted
 * first because the writes below would hide them.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsUntilTheSettingsScreenStoresAChoice() {
        assertTrue(BaseSettingsActivity.isAvatarsEnabled(context));
        assertEquals("WIFI", BaseSettingsActivity.getPreviewSetting(context));
        assertNull(BaseSettingsActivity.getSignature(context, "a@b.ru"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, BaseSettingsActivity.getOrientation(context));

        // apply updates the in-memory preferences at once, so the reads below see the new values
        // without waiting for the disk write.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("prefs_key_appearance_avatar", false)
                .putString("show_images_settings_pref", "ALWAYS")
                .putString("prefs_key_subscript_a@b.ru", "Regards")
                .putBoolean("screen_rotation", false)
                .apply();

        assertFalse(BaseSettingsActivity.isAvatarsEnabled(context));
        assertFalse(BaseSettingsActivity.isLargeAvatarsEnabled(context));
        assertEquals("ALWAYS", BaseSettingsActivity.getPreviewSetting(context));
        assertEquals("Regards", BaseSettingsActivity.getSignature(context, "a@b.ru"));
        // screen_rotation set to false maps to a portrait lock, while the absent key left the
        // orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, BaseSettingsActivity.getOrientation(context));
    }

    @Test
    public void adsSwitchAndSettingsNeedAnAccountWithMail() {
        assertFalse(BaseSettingsActivity.isAdsDisabled(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("dont_use_this_password_jgeVjtimgjvjxm", false).apply();
        assertTrue(BaseSettingsActivity.isAdsDisabled(context));

        // Settings show for an email with 100 as the last argument but not with 0. Folder settings
        // stay hidden for an empty email even when the flag is true.
        assertTrue(BaseSettingsActivity.shouldShowSettings(context, "a@b.ru", false, 100L));
        assertFalse(BaseSettingsActivity.shouldShowSettings(context, "a@b.ru", false, 0L));
        assertFalse(BaseSettingsActivity.shouldShowFolderSettings(context, "", true));
    }
}
