/*
 * Checks that SettingsOpenModeProvider maps the open_in_browser preference to an open mode: false
 * gives CUSTOM_TAB and true gives BROWSER.
 */
package ru.pelraro.browser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.webcomponent.chrometabs.OpenMode;

@RunWith(RobolectricTestRunner.class)
public class SettingsOpenModeProviderTest {

    @Test
    public void browserSettingIsReadOnEveryCall() {
        Application context = RuntimeEnvironment.getApplication();
        // The provider exists before either value is written, and the second assertion sees the
        // changed value, so the mode is read at each getOpenMode call.
        SettingsOpenModeProvider provider = new SettingsOpenModeProvider(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("open_in_browser", false).commit();
        assertEquals(OpenMode.CUSTOM_TAB, provider.getOpenMode());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("open_in_browser", true).commit();
        assertEquals(OpenMode.BROWSER, provider.getOpenMode());
    }
}
