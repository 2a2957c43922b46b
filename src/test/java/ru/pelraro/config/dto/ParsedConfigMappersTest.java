/*
 * Parses JSON text with DTOConfigurationJsonParser and passes the result through several mappers.
 * One test checks values sent in the JSON, the other the defaults used when keys are missing. The
 * parse helper wraps the given config object in the top-level shape the parser reads, with an
 * empty stickers array.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.PushConfigurationType;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.mailapp.AppSettings;
import ru.pelraro.mailapp.DTOConfigurationJsonParser;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.push.NotificationUpdater;

@RunWith(RobolectricTestRunner.class)
public class ParsedConfigMappersTest {

    private AppSettings.Config parse(String config) throws Exception {
        // The error listener ignores every report, so an entry the parser rejects does not fail
        // the test by itself.
        return new DTOConfigurationJsonParser((name, parameter, message) -> { })
                .parse(new JSONObject("{\"config\": " + config + ", \"stickers\": []}")).getConfig();
    }

    @Test
    public void serverValuesReachTheMappedConfiguration() throws Exception {
        // Each array mixes known and unknown values: push type "unknown", category "nope" and
        // button "zap" are expected to be dropped.
        AppSettings.Config config = parse("{\"socialLoginSettings\": {\"vkconnectLoginEnabled\": true, \"vkconnectClientId\": \"42\"},"
                + " \"pushConfigs\": [{\"type\": \"single_message\", \"categories\": [\"finance\", \"nope\"], \"buttons\": [\"reply\", \"zap\"]},"
                + " {\"type\": \"unknown\"}], \"supportUrl\": \"https://help\", \"glideCacheSizeKb\": 10}");

        Configuration.SocialLoginConfig social = new VkConnectSettingsMapper().map(config);
        List<PushConfigurationType> pushes = new PushConfigMapper().toPushConfigs(config.getPushConfigs());

        assertTrue(social.isVkconnectLoginEnabled());
        // Signup is absent from the JSON, so it stays false while login is true.
        assertFalse(social.isVkconnectSignupEnabled());
        assertEquals("42", social.getVkconnectClientId());
        // The config of type "unknown" yields no push config, which leaves one entry.
        assertEquals(1, pushes.size());
        assertEquals(NotificationUpdater.PushMessageType.SINGLE_MESSAGE, pushes.get(0).getType());
        assertEquals(Collections.singletonList(MailItemTransactionCategory.FINANCE), pushes.get(0).getCategories());
        assertEquals(Collections.singletonList(NotificationUpdater.PushAction.REPLY), pushes.get(0).getButtons());
        assertEquals("https://help", config.getSupportUrl());
        assertEquals(10, config.getGlideCacheSizeKb());
    }

    @Test
    public void absentKeysKeepTheDefaults() throws Exception {
        // An empty config object leaves each field checked below at the parser's default.
        AppSettings.Config config = parse("{}");

        Configuration.DarkThemeConfig darkTheme = new DarkThemeConfigMapper().toDarkThemeConfig(config.getDarkThemeSettings());

        assertFalse(darkTheme.isEnabled());
        assertEquals(DarkThemeUtils.DarkThemeSetting.LIGHT, darkTheme.getDefaultState());
        assertTrue(config.isPushRegistrationEnabled());
        // 51200 KB is the cache size used when glideCacheSizeKb is absent.
        assertEquals(51200, config.getGlideCacheSizeKb());
        // Missing pushConfigs maps to an empty list, not to null.
        assertTrue(new PushConfigMapper().toPushConfigs(config.getPushConfigs()).isEmpty());
    }
}
