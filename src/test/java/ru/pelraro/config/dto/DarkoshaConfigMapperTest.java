/*
 * Checks that DarkoshaConfigMapper reads the async mode from its string and passes the two flags
 * through.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.mailapp.AppSettings;

public class DarkoshaConfigMapperTest {

    @Test
    public void parsesModeAndPassesFlags() {
        DarkoshaConfig config = new DarkoshaConfigMapper().toDarkoshaConfig(new AppSettings.Config.Attachment.DarkoshaSettings() {
            public Boolean isDarkModeMediaQuery() { return false; }
            public boolean isModeSet() { return true; }
            public void merge(AppSettings.Config.Attachment.DarkoshaSettings other) { }
            public boolean isActiveSet() { return true; }
            // The string "true" maps to TURNED_ON.
            public String getDarkModeAsync() { return "true"; }
            public boolean isFallbackSet() { return true; }
            public Boolean isDarkModeSneaky() { return true; }
        });
        // The sneaky flag (true) and the media-query flag (false) come through in that order after
        // the mode.
        assertEquals(new DarkoshaConfig(DarkoshaConfig.DarkModeAsyncMode.TURNED_ON, true, false), config);
    }
}
