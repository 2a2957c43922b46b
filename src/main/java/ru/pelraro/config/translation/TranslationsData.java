/*
 * Holds parsed string resource entries together with the raw source text. The source is what gets
 * written to the cache, and it may be null, as TranslationsParseCommand leaves it.
 */
package ru.pelraro.config.translation;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

public class TranslationsData {

    private final Collection<StringResEntry> entries;
    /**
     * SaveTranslationsCommand writes exactly this string as the file contents.
     */
    private final String source;

    public TranslationsData(Collection<StringResEntry> entries, String source) {
        this.entries = entries;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public Collection<StringResEntry> getEntries() {
        return entries;
    }
}
