/*
 * Checks how the prefetcher delay mapper handles per-folder delays given as strings, against a
 * default delay of 1000.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PrefetcherDelayMapperTest {

    @Test
    public void dropsNonPositiveAndInvalidFolderDelays() {
        // Folder 1 has a valid delay, folder 2 has a zero delay and folder 3 has text that is not
        // a number.
        Map<String, String> folders = new LinkedHashMap<>();
        folders.put("1", "500");
        folders.put("2", "0");
        folders.put("3", "soon");
        AppSettings.Config.PrefetcherDelay delay = Settings.of(AppSettings.Config.PrefetcherDelay.class,
                "getDefaultDelay", 1000, "getCustomFolders", folders);
        Configuration.PrefetcherDelayConfig config = new PrefetcherDelayMapper().map(
                Settings.of(AppSettings.Config.class, "getMailsListPrefetcherDelay", delay));
        // Folder 1 keeps 500, and folder 2's zero is dropped so it gets the default 1000. Folder
        // 3's text is dropped as well, leaving one custom entry.
        assertEquals(500L, config.getDelayFor(1L));
        assertEquals(1000L, config.getDelayFor(2L));
        assertEquals(1, config.getCustomFolderDelays().size());
    }
}
