package ru.pelraro.logic.cmd;

import java.util.Locale;

/**
 * A mark put on letters or threads: the flag set or cleared, the unread state set or cleared.
 */
public enum MarkOperation {
    FLAG_SET,
    FLAG_UNSET,
    UNREAD_SET,
    UNREAD_UNSET;

    /**
     * The name analytics events carry: the constant's name in lower case ("unread_unset").
     */
    public String getNameForLogger() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
