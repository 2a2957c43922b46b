package ru.pelraro.logic.content;

/**
 * One translated string resource entry from the config: the resource name and its text.
 */
public class StringResEntry {
    private final String name;
    private final String value;

    public StringResEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
