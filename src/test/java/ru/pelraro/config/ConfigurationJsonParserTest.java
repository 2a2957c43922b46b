/*
 * Checks how ConfigurationJsonParser treats top-level keys padded with spaces: a padded key is
 * still read as the plain key, and two keys that differ only by that padding are rejected with an
 * error report. The "stickers" array ends up as the config's galleries.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.mailapp.AppSettings2;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationJsonParserTest {

    private final List<String> errors = new ArrayList<>();
    /**
     * Each report is flattened to configName/parameter/message, so a test can compare it as one
     * string.
     */
    private final ConfigurationJsonParser parser = new ConfigurationJsonParser(
            (configName, parameter, message) -> errors.add(configName + "/" + parameter + "/" + message));

    @Test
    public void parsesTheModifiedDocument() throws Exception {
        AppSettings2 settings = parser.parseConfiguration(new JSONObject(
                "{\" config \": {}, \"stickers\": [{\"name\": \"p\", \"stickers\": []}]}"));

        assertEquals("p", settings.getConfig().getGalleries().get(0).getName());
    }

    @Test
    public void duplicateKeyIsReportedAndRejected() {
        // "config" and "config " count as the same key here, so the parser throws instead of
        // letting one value overwrite the other.
        assertThrows(JSONException.class, () -> parser.parseConfiguration(new JSONObject(
                "{\"config\": {}, \"config \": {}, \"stickers\": []}")));
        assertEquals("config/key_duplication/configuration_not_accepted", errors.get(0));
    }
}
