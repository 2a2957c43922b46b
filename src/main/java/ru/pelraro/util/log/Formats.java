package ru.pelraro.util.log;

import java.util.regex.Pattern;

/**
 * Where a named parameter's value stands in log text.
 */
public final class Formats {

    private Formats() {
    }

    /**
     * A format matches the parameter's name followed by its value; the value is group 2.
     */
    public interface Format {
        Pattern getPattern();
    }

    /**
     * The JSON form: "name": "value" or "name": value.
     */
    public static Format newJsonFormat(String name) {
        final Pattern pattern = Pattern.compile("(\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?)([^\",}]*)");
        return new Format() {
            @Override
            public Pattern getPattern() {
                return pattern;
            }
        };
    }
}
