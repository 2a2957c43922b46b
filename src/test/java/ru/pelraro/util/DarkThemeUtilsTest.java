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

import java.lang.reflect.Proxy;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class DarkThemeUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Configuration.DarkThemeConfig config = new Configuration.DarkThemeConfig(true, true, DarkThemeSetting.AUTO);
        Configuration configuration = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) -> config);
        Locator.from(context).register(ConfigurationRepository.class, new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return configuration;
            }
        });
    }

    @Test
    public void storedChoiceCountsOnlyAfterApproval() {
        DarkThemeUtils utils = new DarkThemeUtils(context);
        assertEquals(DarkThemeSetting.AUTO, utils.getCurrentSetting());

        utils.enableDarkTheme();
        assertEquals(DarkThemeSetting.DARK, utils.getCurrentSetting());
        assertEquals(DarkThemeUtils.DarkThemeEnabledDesign.LEELOO, utils.getEnabledDesign());

        utils.disableDarkTheme();
        assertEquals(DarkThemeSetting.AUTO, utils.getCurrentSetting());
    }

    @Test
    public void autoFollowsTheNightConfiguration() {
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(DarkThemeUtils.isDarkThemeEnabled(context));
        RuntimeEnvironment.setQualifiers("+notnight");
        assertFalse(DarkThemeUtils.isDarkThemeEnabled(context));
    }
}
