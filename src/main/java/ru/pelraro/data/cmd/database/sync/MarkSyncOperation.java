package ru.pelraro.data.cmd.database.sync;

/**
 * A mark applied to a whole folder that waits to be sent to the server.
 */
public enum MarkSyncOperation {
    UNSET_UNREAD
}
