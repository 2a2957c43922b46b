/*
 * Immutable pair of a senders count and a messages count, delivered by OperationModel and unpacked
 * by ContactsEditPresenter into showCounts.
 */
package ru.pelraro.ui.presentation;

public final class MessageCountInfo {
    private final int sendersCount;
    private final int messagesCount;

    public MessageCountInfo(int sendersCount, int messagesCount) {
        this.sendersCount = sendersCount;
        this.messagesCount = messagesCount;
    }

    public final int getMessagesCount() {
        return messagesCount;
    }

    public final int getSendersCount() {
        return sendersCount;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when this is the same instance, or when the other object is a MessageCountInfo
        // with both counts equal. Null and objects of other types are unequal.
        if(this != o) {
            if(o instanceof MessageCountInfo) {
                MessageCountInfo other = (MessageCountInfo)o;
                if(this.sendersCount == other.sendersCount && this.messagesCount == other.messagesCount) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: senders 2 and messages 5 give 2 * 31 + 5 = 67, and equal objects always get the
        // same hash.
        return this.sendersCount * 31 + this.messagesCount;
    }

    @Override
    public String toString() {
        // Example output: MessageCountInfo(sendersCount=2, messagesCount=5).
        return "MessageCountInfo(sendersCount=" + this.sendersCount + ", messagesCount=" + this.messagesCount + ")";
    }
}
