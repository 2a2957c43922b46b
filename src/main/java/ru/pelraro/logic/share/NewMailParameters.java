/*
 * The Builder collects the compose fields. build copies its three lists into new ArrayLists, so
 * later changes to the builder's lists do not reach the built object. The header, the lists and
 * the exception travel through the parcel as Serializable values, so every element must be
 * serializable. The subject, the body and the flag use plain parcel writes.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * What the compose screen opens with: the message it answers (its header), recipients, copies, a
 * subject, a body, the shared attachments, and whether a smart reply was edited before. It travels under
 * "extra_new_mail_params" both as a Parcelable and as a Serializable; a share intent that could not
 * be parsed still yields parameters, carrying the exception.
 */
public class NewMailParameters implements Parcelable, Serializable {

    /**
     * A fixed id keeps Java serialization stable while the class changes compatibly; changing it
     * makes forms that were serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final HeaderInfo mHeaderInfo;
    private final ArrayList<String> mTo;
    private final ArrayList<String> mCc;
    private final String mSubject;
    private final String mBody;
    private final boolean mSmartReplyChanged;
    private final ArrayList<MailAttacheEntry> mAttachments;
    private final Exception mParsingException;

    private NewMailParameters(Builder builder) {
        mHeaderInfo = builder.mHeaderInfo;
        // A null passed to setTo or setCc makes this copy throw NullPointerException, so those
        // setters need a list.
        mTo = new ArrayList<>(builder.mTo);
        mCc = new ArrayList<>(builder.mCc);
        mSubject = builder.mSubject;
        mBody = builder.mBody;
        mSmartReplyChanged = builder.mSmartReplyChanged;
        mAttachments = new ArrayList<>(builder.mAttachments);
        mParsingException = builder.mParsingException;
    }

    @SuppressWarnings("unchecked")
    protected NewMailParameters(Parcel in) {
        // The reads must follow the order of writeToParcel: header, to, cc, subject, body, flag,
        // attachments, exception. One step out of place misreads every field after it.
        mHeaderInfo = (HeaderInfo) in.readSerializable();
        mTo = (ArrayList<String>) in.readSerializable();
        mCc = (ArrayList<String>) in.readSerializable();
        mSubject = in.readString();
        mBody = in.readString();
        // Matches the writeInt in writeToParcel, which writes 1 or 0; any non-zero value reads
        // back as true.
        mSmartReplyChanged = in.readInt() != 0;
        mAttachments = (ArrayList<MailAttacheEntry>) in.readSerializable();
        mParsingException = (Exception) in.readSerializable();
    }

    public HeaderInfo getHeaderInfo() {
        return mHeaderInfo;
    }

    /**
     * Returns the internal list, not a copy, so a caller that changes it changes these parameters;
     * getCc and getAttachments work the same way.
     */
    public List<String> getTo() {
        return mTo;
    }

    public List<String> getCc() {
        return mCc;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getBody() {
        return mBody;
    }

    public boolean isSmartReplyChanged() {
        return mSmartReplyChanged;
    }

    public List<MailAttacheEntry> getAttachments() {
        return mAttachments;
    }

    /**
     * Stays null unless the builder was given an exception.
     */
    public Exception getParsingException() {
        return mParsingException;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mHeaderInfo);
        dest.writeSerializable(mTo);
        dest.writeSerializable(mCc);
        dest.writeString(mSubject);
        dest.writeString(mBody);
        dest.writeInt(mSmartReplyChanged ? 1 : 0);
        dest.writeSerializable(mAttachments);
        dest.writeSerializable(mParsingException);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewMailParameters> CREATOR = new Creator<NewMailParameters>() {
        @Override
        public NewMailParameters createFromParcel(Parcel in) {
            return new NewMailParameters(in);
        }

        @Override
        public NewMailParameters[] newArray(int size) {
            return new NewMailParameters[size];
        }
    };

    public static class Builder {
        private HeaderInfo mHeaderInfo;
        /**
         * These start as empty lists, so build can copy them even when setTo or setCc is never
         * called.
         */
        private List<String> mTo = new ArrayList<>();
        private List<String> mCc = new ArrayList<>();
        private String mSubject;
        private String mBody;
        private boolean mSmartReplyChanged;
        /**
         * Attachments accumulate: each addAttachments call appends, while setTo and setCc replace
         * the whole list.
         */
        private final List<MailAttacheEntry> mAttachments = new ArrayList<>();
        private Exception mParsingException;

        public Builder setHeaderInfo(HeaderInfo headerInfo) {
            mHeaderInfo = headerInfo;
            return this;
        }

        public Builder setTo(List<String> to) {
            mTo = to;
            return this;
        }

        public Builder setCc(List<String> cc) {
            mCc = cc;
            return this;
        }

        public Builder setSubject(String subject) {
            mSubject = subject;
            return this;
        }

        public Builder setBody(String body) {
            mBody = body;
            return this;
        }

        public Builder setSmartReplyChanged(boolean smartReplyChanged) {
            mSmartReplyChanged = smartReplyChanged;
            return this;
        }

        /**
         * Appends every given entry, duplicates included; a null list throws from addAll.
         */
        public Builder addAttachments(List<? extends MailAttacheEntry> attachments) {
            mAttachments.addAll(attachments);
            return this;
        }

        public Builder setParsingException(Exception parsingException) {
            mParsingException = parsingException;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values. The lists are copied,
         * but the header and the exception are shared by reference, so the builder can be reused.
         */
        public NewMailParameters build() {
            return new NewMailParameters(this);
        }
    }
}
