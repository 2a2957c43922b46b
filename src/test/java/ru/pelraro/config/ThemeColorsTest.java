/*
 * Checks that ThemeColors picks its dark color string when the device is in night mode and the
 * configuration's dark theme settings are on.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

    @Test
    public void darkThemeShowsTheConfiguredDarkColor() {
        Context context = RuntimeEnvironment.getApplication();
        Configuration.DarkThemeConfig config = new Configuration.DarkThemeConfig(true, true, DarkThemeSetting.AUTO);
        // The registered configuration answers getDarkThemeConfig with the config above and every
        // other method with LOADED.
        AnsweringConfiguration.register(context, method -> method.getName().equals("getDarkThemeConfig")
                ? config : AnsweringConfiguration.LOADED);
        // "+night" adds night mode to the current qualifiers.
        RuntimeEnvironment.setQualifiers("+night");

        // "#000000" is the dark color here, so Color.BLACK shows that the night choice was made.
        assertEquals(Color.BLACK, new ThemeColors(null, "#FFFFFF", "#000000").resolveColor(context));
    }
}
