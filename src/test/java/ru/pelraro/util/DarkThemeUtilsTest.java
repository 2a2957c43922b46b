/*
 * Tests DarkThemeUtils against a configuration that serves a fixed dark theme config whose setting
 * starts as AUTO. It checks that enabling and disabling change the current setting, and that AUTO
 * follows the night resource qualifier.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.config.AnsweringConfiguration;
import ru.pelraro.config.Configuration;
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting;

@RunWith(RobolectricTestRunner.class)
public class DarkThemeUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Configuration.DarkThemeConfig config = new Configuration.DarkThemeConfig(true, true, DarkThemeSetting.AUTO);
        // Every configuration method except getDarkThemeConfig is answered with
        // AnsweringConfiguration.LOADED, so only the dark theme config comes from this test.
        AnsweringConfiguration.register(context, method -> method.getName().equals("getDarkThemeConfig")
                ? config : AnsweringConfiguration.LOADED);
    }

    @Test
    public void storedChoiceCountsOnlyAfterApproval() {
        DarkThemeUtils utils = new DarkThemeUtils(context);
        assertEquals(DarkThemeSetting.AUTO, utils.getCurrentSetting());

        // After enabling, the setting reads DARK and the design reads LEELOO; disabling returns
        // the setting to AUTO rather than to a separate light value.
        utils.enableDarkTheme();
        assertEquals(DarkThemeSetting.DARK, utils.getCurrentSetting());
        assertEquals(DarkThemeUtils.DarkThemeEnabledDesign.LEELOO, utils.getEnabledDesign());

        utils.disableDarkTheme();
        assertEquals(DarkThemeSetting.AUTO, utils.getCurrentSetting());
    }

    @Test
    public void autoFollowsTheNightConfiguration() {
        // setQualifiers changes the Robolectric configuration in place; with the setting left at
        // AUTO, the static check is expected to follow the night qualifier.
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(DarkThemeUtils.isDarkThemeEnabled(context));
        RuntimeEnvironment.setQualifiers("+notnight");
        assertFalse(DarkThemeUtils.isDarkThemeEnabled(context));
    }
}
