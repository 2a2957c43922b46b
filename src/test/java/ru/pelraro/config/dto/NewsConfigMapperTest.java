/*
 * Checks how the news mapper fills URL parameters when the settings give an empty parameter list.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

import ru.pelraro.mailapp.AppSettings;

public class NewsConfigMapperTest {

    /**
     * Returns only the number of mapped URL params for an empty input list. With false, one
     * default param is expected to be added; with true, none is added.
     */
    private static int params(boolean emptyAllowed) {
        return new NewsConfigMapper().toNewsConfig(Settings.of(AppSettings.Config.NewsSettings.class, "getNewsUrl", "https://news.example",
                "getNewsLimit", 10, "isEmptyUrlParamsAllowed", emptyAllowed, "getUrlParam", Collections.emptyList()))
                .getUrlParams().size();
    }

    @Test
    public void emptyParamsGetTheDefaultUnlessAllowed() {
        assertEquals(1, params(false));
        assertEquals(0, params(true));
    }
}
