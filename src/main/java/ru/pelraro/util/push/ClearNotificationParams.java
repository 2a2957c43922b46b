/*
 * Holds the criteria for clearing notifications and is made through Builder. The account is fixed
 * when the builder is created; folder, thread and message ids are optional. The getters only hand
 * the values back, and whoever reads them decides which filter wins.
 */
package ru.pelraro.util.push;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which of an account's new-mail notifications to clear: all of them, those of a folder, of a
 * thread or of the given messages.
 */
public class ClearNotificationParams {

    private final String mAccount;
    /**
     * Boxed, so that null can mean "no folder filter", distinct from folder 0.
     */
    private final Long mFolderId;
    private final String mThreadId;
    private final List<String> mMessageIds;

    private ClearNotificationParams(Builder builder) {
        mAccount = builder.mAccount;
        mFolderId = builder.mFolderId;
        mThreadId = builder.mThreadId;
        // The builder's list is taken as it is, not copied.
        mMessageIds = builder.mMessageIds;
    }

    public String getAccount() {
        return mAccount;
    }

    public Long getFolderId() {
        return mFolderId;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public List<String> getMessageIds() {
        return mMessageIds;
    }

    public static class Builder {
        private final String mAccount;
        private Long mFolderId;
        private String mThreadId;
        /**
         * Empty rather than null by default, so a reader can test for emptiness without a null
         * check.
         */
        private List<String> mMessageIds = Collections.emptyList();

        public Builder(String account) {
            mAccount = account;
        }

        public Builder setFolderId(long folderId) {
            mFolderId = folderId;
            return this;
        }

        public Builder setThreadId(String threadId) {
            mThreadId = threadId;
            return this;
        }

        public Builder setMessageIds(String... messageIds) {
            // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to
            // that array show through the list.
            mMessageIds = Arrays.asList(messageIds);
            return this;
        }

        public ClearNotificationParams build() {
            return new ClearNotificationParams(this);
        }
    }
}
