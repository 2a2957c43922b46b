package ru.pelraro.ui;

/**
 * Turns a flag into the text analytics take: "true" or "false".
 */
public class BooleanFormatter {

    public String format(boolean value) {
        return String.valueOf(value);
    }
}
