package ru.pelraro.logic.header;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * What a read screen knows about the opened item (a single message or a thread) before its content
 * loads. It travels in intents and arguments both as a Parcelable and as a Serializable; each kind of
 * item supplies its own view screen. Two headers compare equal when they name the same message.
 */
public abstract class HeaderInfo implements Parcelable, Serializable, Comparable<HeaderInfo> {

    public abstract String getMailMessageId();

    public abstract long getFolderId();

    public abstract String getAccountName();

    public abstract String getThreadId();

    public abstract String getSubject();

    public abstract String getFrom();

    public abstract String getTo();

    public abstract String getCc();

    public abstract long getTime();

    /**
     * -1 when no reminder is set.
     */
    public abstract long getReminderTime();

    public abstract boolean isNew();

    public abstract boolean isFlagged();

    public abstract boolean isNewsletter();

    public abstract MailItemTransactionCategory getMailCategory();

    public abstract String getMailPaymentsMeta();

    public abstract boolean isComparableWithMailMessage();

    public abstract boolean hasMultipleMessages();

    public abstract Intent getViewActivityIntent(Context context);

    @Override
    public int compareTo(HeaderInfo another) {
        String id = getMailMessageId();
        String anotherId = another.getMailMessageId();
        if (id == null || anotherId == null) {
            return id == anotherId ? 0 : (id == null ? -1 : 1);
        }
        return id.compareTo(anotherId);
    }
}
