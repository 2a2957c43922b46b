package ru.pelraro.mailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.ConfigurationJsonParser;
import ru.pelraro.flexsettings.model.FlexSettings;

/**
 * The settings screen shows the scheme filled with the settings in force; the text it saves is a
 * settings document that the configuration parser reads back with the same settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSchemeTest {

    @Test
    public void filledSchemeIsReadBackAsTheSameSettings() throws Exception {
        AppSettings2 inForce = new AppSettings2();
        AppSettings2.Config config = new AppSettings2.Config();
        config.setSupportUrl("http://localhost/support");
        config.setAppCenterEnabled(true);
        inForce.setConfig(config);

        FlexSettings scheme = SettingsScheme.create();
        SettingsFiller.fill(scheme.getRoot(), Collections.singletonMap("theme", "dark"), inForce);
        String saved = scheme.getRoot().toString();

        AppSettings2 read = new ConfigurationJsonParser((name, parameter, message) -> {
        }).parseConfiguration(new JSONObject(saved));
        assertEquals("http://localhost/support", read.getConfig().getSupportUrl());
        assertTrue(read.getConfig().isAppCenterEnabled());
        assertEquals("dark", read.getValues().get("theme"));
    }
}
