package ru.pelraro.attach;

/**
 * Names the content provider authority whose database holds the mailbox content.
 */
public final class AttachActionsAdapter {

    private static final String DEFAULT_AUTHORITY = "com.my.mailbox.content";

    private AttachActionsAdapter() {
    }

    /**
     * The authority of the mailbox content database, the one the database commands use.
     */
    public static String getDefault() {
        return DEFAULT_AUTHORITY;
    }
}
