package ru.pelraro.logic.cmd;

/**
 * A mark set on or taken off selected mails; the logger name is what analytics reports for it.
 */
public enum MarkOperation {
    UNREAD_SET("MarkUnread"),
    UNREAD_UNSET("MarkRead"),
    FLAG_SET("MarkFlag"),
    FLAG_UNSET("MarkUnflag");

    private final String nameForLogger;

    MarkOperation(String nameForLogger) {
        this.nameForLogger = nameForLogger;
    }

    public String getNameForLogger() {
        return nameForLogger;
    }
}
