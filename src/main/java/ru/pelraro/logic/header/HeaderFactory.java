package ru.pelraro.logic.header;

import ru.pelraro.data.entities.MailMessageContent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.ThreadMessagesActivity;

/**
 * Builds the read screens' header of a list item: a single message opens the message view, a thread
 * opens the thread view. Both take the header under "extra_mail_header_info".
 */
public final class HeaderFactory {

    private HeaderFactory() {
    }

    public static HeaderInfo createMailHeader(MailMessage message) {
        ItemHeaderInfo header = new ItemHeaderInfo(false);
        header.mMailMessageId = message.getMailMessageId();
        header.mFolderId = message.getFolderId();
        header.mAccountName = message.getAccountName();
        header.mThreadId = message.getMailThreadId();
        header.mSubject = message.getSubject();
        header.mFrom = message.getFrom();
        header.mTime = message.getSendDate();
        header.mNew = message.isUnread();
        header.mFlagged = message.isFlagged();
        header.mNewsletter = message.isNewsletter();
        if (message.getTransactionCategory() != null) {
            header.mMailCategory = message.getTransactionCategory();
        }
        // A newsletter the server names no category for is of the newsletter category (its edits
        // ask first: EditorFactory.hasNewsletters).
        if (message.isNewsletter() && header.mMailCategory == MailItemTransactionCategory.NO_CATEGORIES) {
            header.mMailCategory = MailItemTransactionCategory.NEWS_LETTER;
        }
        header.mMailPaymentsMeta = message.getMailPaymentsMeta();
        // A letter that is not snoozed (0) has no reminder.
        header.mReminderTime = message.getSnoozeDate() > 0 ? message.getSnoozeDate() : -1;
        return header;
    }

    public static HeaderInfo createThreadHeader(MailThreadRepresentation thread) {
        ItemHeaderInfo header = new ItemHeaderInfo(true);
        header.mMailMessageId = thread.getLastMessageId();
        header.mFolderId = thread.getFolderId();
        header.mThreadId = thread.getMailThreadId();
        // The thread's account: the screen opens a header only of its current account.
        header.mAccountName = thread.getMailThread() == null ? null : thread.getMailThread().getAccountName();
        header.mSubject = thread.getSubject();
        header.mFrom = thread.getFrom();
        header.mTime = thread.getSendDate();
        header.mNew = thread.isUnread();
        header.mFlagged = thread.isFlagged();
        header.mNewsletter = thread.isNewsletter();
        if (thread.getTransactionCategory() != null) {
            header.mMailCategory = thread.getTransactionCategory();
        }
        header.mMailPaymentsMeta = thread.getMailPaymentsMeta();
        header.mThreadRepresentation = thread;
        return header;
    }

    // The "all mail" list holds the same items as a folder, so its headers are built the same way.
    public static HeaderInfo createCommonMailHeader(MailMessage message) {
        return createMailHeader(message);
    }

    public static HeaderInfo createCommonThreadHeader(MailThreadRepresentation thread) {
        return createThreadHeader(thread);
    }

    /**
     * A copy of the header that belongs to the given thread.
     */
    public static HeaderInfo withThreadId(HeaderInfo headerInfo, String threadId) {
        ItemHeaderInfo header = copy(headerInfo);
        header.mThreadId = threadId;
        return header;
    }

    /**
     * A copy of the header with the letter's read and flag marks.
     */
    public static HeaderInfo withMarks(HeaderInfo headerInfo, boolean unread, boolean flagged) {
        ItemHeaderInfo header = copy(headerInfo);
        header.mNew = unread;
        header.mFlagged = flagged;
        return header;
    }

    /**
     * A copy of the header that remembers the search it was opened from.
     */
    public static HeaderInfo addSearchInfo(HeaderInfo headerInfo, Object containerId, boolean fromSearch) {
        ItemHeaderInfo header = copy(headerInfo);
        header.mSearchContainerId = containerId == null ? null : String.valueOf(containerId);
        header.mFromSearch = fromSearch;
        return header;
    }

    /**
     * The thread screen shows one message at a time, so the header it keeps is that of a single
     * message.
     */
    public static HeaderInfo fromHeaderInfo(HeaderInfo headerInfo) {
        if (headerInfo == null) {
            return null;
        }
        ItemHeaderInfo header = copy(headerInfo);
        header.mThread = false;
        return header;
    }

    /**
     * The header of a letter whose content has loaded: the letter's own values over the header it
     * was opened with (which keeps its reminder, category and search).
     */
    public static HeaderInfo fromContent(MailMessageContent content, HeaderInfo headerInfo) {
        ItemHeaderInfo header = headerInfo != null ? copy(headerInfo) : new ItemHeaderInfo(false);
        header.mMailMessageId = content.getId();
        header.mFolderId = content.getFolderId();
        header.mAccountName = content.getAccountName();
        header.mSubject = content.getSubject();
        header.mFrom = content.getFrom();
        header.mTo = content.getTo();
        header.mCc = content.getCC();
        header.mTime = content.getDate();
        header.mNew = content.isUnread();
        header.mFlagged = content.isFlagged();
        header.mNewsletter = content.isNewsletter();
        return header;
    }

    private static ItemHeaderInfo copy(HeaderInfo from) {
        ItemHeaderInfo header = new ItemHeaderInfo(from instanceof ItemHeaderInfo ? ((ItemHeaderInfo) from).mThread : from.hasMultipleMessages());
        header.mMailMessageId = from.getMailMessageId();
        header.mFolderId = from.getFolderId();
        header.mAccountName = from.getAccountName();
        header.mThreadId = from.getThreadId();
        header.mSubject = from.getSubject();
        header.mFrom = from.getFrom();
        header.mTo = from.getTo();
        header.mCc = from.getCc();
        header.mTime = from.getTime();
        header.mReminderTime = from.getReminderTime();
        header.mNew = from.isNew();
        header.mFlagged = from.isFlagged();
        header.mNewsletter = from.isNewsletter();
        header.mMailCategory = from.getMailCategory();
        header.mMailPaymentsMeta = from.getMailPaymentsMeta();
        if (from instanceof ItemHeaderInfo) {
            header.mSearchContainerId = ((ItemHeaderInfo) from).mSearchContainerId;
            header.mFromSearch = ((ItemHeaderInfo) from).mFromSearch;
            header.mThreadRepresentation = ((ItemHeaderInfo) from).mThreadRepresentation;
        }
        return header;
    }

    static class ItemHeaderInfo extends HeaderInfo {

        private static final long serialVersionUID = 1L;

        private boolean mThread;
        private String mMailMessageId;
        private long mFolderId;
        private String mAccountName;
        private String mThreadId;
        private String mSubject;
        private String mFrom;
        private String mTo;
        private String mCc;
        private long mTime;
        private long mReminderTime = -1;
        private boolean mNew;
        private boolean mFlagged;
        private boolean mNewsletter;
        // A letter without a transaction category has NO_CATEGORIES (the category views read it).
        private MailItemTransactionCategory mMailCategory = MailItemTransactionCategory.NO_CATEGORIES;
        private String mMailPaymentsMeta;
        private String mSearchContainerId;
        private boolean mFromSearch;
        // The thread a thread header was made of: the thread screen shows it (not kept in the
        // header's own parcel).
        private transient MailThreadRepresentation mThreadRepresentation;

        ItemHeaderInfo(boolean thread) {
            mThread = thread;
        }

        @Override
        public String getMailMessageId() {
            return mMailMessageId;
        }

        @Override
        public long getFolderId() {
            return mFolderId;
        }

        @Override
        public String getAccountName() {
            return mAccountName;
        }

        @Override
        public String getThreadId() {
            return mThreadId;
        }

        @Override
        public String getSubject() {
            return mSubject;
        }

        @Override
        public String getFrom() {
            return mFrom;
        }

        @Override
        public String getTo() {
            return mTo;
        }

        @Override
        public String getCc() {
            return mCc;
        }

        @Override
        public long getTime() {
            return mTime;
        }

        @Override
        public long getReminderTime() {
            return mReminderTime;
        }

        @Override
        public boolean isNew() {
            return mNew;
        }

        @Override
        public boolean isFlagged() {
            return mFlagged;
        }

        @Override
        public boolean isNewsletter() {
            return mNewsletter;
        }

        @Override
        public MailItemTransactionCategory getMailCategory() {
            return mMailCategory;
        }

        @Override
        public String getMailPaymentsMeta() {
            return mMailPaymentsMeta;
        }

        @Override
        public boolean isComparableWithMailMessage() {
            return !mThread;
        }

        @Override
        public boolean hasMultipleMessages() {
            // A thread of one letter (as its representation's thread counts them) is a single message.
            return mThread && (mThreadRepresentation == null || mThreadRepresentation.getMailThread() == null
                    || mThreadRepresentation.getMailThread().getActualMessagesCount() != 1);
        }

        @Override
        public Intent getViewActivityIntent(Context context) {
            Class<?> screen = mThread ? ThreadMessagesActivity.class : CommonReadActivity.class;
            Intent intent = new Intent(context, screen).putExtra("extra_mail_header_info", (Parcelable) this);
            return mThreadRepresentation == null ? intent
                    : intent.putExtra("thread_representation", (Parcelable) mThreadRepresentation);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }

        public static final Creator<ItemHeaderInfo> CREATOR = new Creator<ItemHeaderInfo>() {
            @Override
            public ItemHeaderInfo createFromParcel(Parcel in) {
                return (ItemHeaderInfo) in.readSerializable();
            }

            @Override
            public ItemHeaderInfo[] newArray(int size) {
                return new ItemHeaderInfo[size];
            }
        };
    }
}
