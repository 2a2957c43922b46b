package ru.pelraro.data.cache;

import android.content.res.Configuration;

import java.util.Locale;
import java.util.Map;

/**
 * Texts the server sends by key, to be shown instead of the bundled ones.
 */
public class LocalizedTextSource {
    private final Map<String, String> texts;

    public LocalizedTextSource(Map<String, String> texts) {
        this.texts = texts;
    }

    /**
     * The text under the key in the configuration's language ("key_lang"), else the one under the
     * key alone; null when neither is sent.
     */
    public String getString(String key, Configuration configuration) {
        Locale locale = configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
        String localized = texts.get(key + "_" + locale.getLanguage());
        return localized != null ? localized : texts.get(key);
    }
}
