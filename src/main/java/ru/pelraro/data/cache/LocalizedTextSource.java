package ru.pelraro.data.cache;

import java.util.Map;

/**
 * Texts the server sends by key, to be shown instead of the bundled ones.
 */
public class LocalizedTextSource {
    private final Map<String, String> texts;

    public LocalizedTextSource(Map<String, String> texts) {
        this.texts = texts;
    }
}
