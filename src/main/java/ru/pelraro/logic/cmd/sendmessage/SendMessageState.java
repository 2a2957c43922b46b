package ru.pelraro.logic.cmd.sendmessage;

/**
 * Where a stored message to send stands: waiting for its turn, being sent, or failed. A failed
 * message is skippable: the outbox run passes over it to the messages after it, and its
 * notification offers to skip it.
 */
public enum SendMessageState {
    WAITING(false),
    SENDING(false),
    NO_AUTH_ERROR(true),
    SERVER_ERROR(true),
    BAD_MESSAGE_ERROR(true);

    private final boolean mSkippable;

    SendMessageState(boolean skippable) {
        mSkippable = skippable;
    }

    public boolean isSkippable() {
        return mSkippable;
    }
}
