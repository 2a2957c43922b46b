/*
 * Bundles the options for one send-message notification, assembled through the nested fluent
 * Builder. It carries an optional pre-made NotificationCompat builder, message text, count, flags,
 * and booleans for draft, auth-required, retryable and bad-message. The constructor copies the
 * Builder's fields once, so later changes to the Builder don't affect an instance already built.
 * getDefaults returns every field at its Java default: null builder and text, zero count and
 * flags, and all booleans false.
 */
package ru.pelraro.logic.sendmessage;

import androidx.core.app.NotificationCompat;

public class SendMessageNotificationParams {

    private final NotificationCompat.Builder builder;
    private final String text;
    private final int count;
    private final int flags;
    private final boolean draft;
    private final boolean authRequired;
    private final boolean retryable;
    private final boolean badMessage;

    /**
     * Every setter returns this for chaining. build can be called more than once, and each call
     * produces a separate snapshot of the current values.
     */
    public static class Builder {

        private NotificationCompat.Builder builder;
        private String text;
        private int flags;
        private int count;
        private boolean draft;
        private boolean authRequired;
        private boolean retryable;
        private boolean badMessage;

        public SendMessageNotificationParams build() {
            return new SendMessageNotificationParams(this);
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setBuilder(NotificationCompat.Builder builder) {
            this.builder = builder;
            return this;
        }

        public Builder setDraft(boolean draft) {
            this.draft = draft;
            return this;
        }

        /**
         * Unlike the other boolean setters this one takes no argument and can only turn the flag
         * on; the same Builder has no way to clear it again.
         */
        public Builder setBadMessage() {
            this.badMessage = true;
            return this;
        }

        public Builder setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        public Builder setAuthRequired(boolean authRequired) {
            this.authRequired = authRequired;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Package-private, so code outside the package obtains instances only through
     * newBuilder().build() or getDefaults().
     */
    SendMessageNotificationParams(Builder builder) {
        this.draft = builder.draft;
        this.authRequired = builder.authRequired;
        this.badMessage = builder.badMessage;
        this.retryable = builder.retryable;
        this.count = builder.count;
        this.flags = builder.flags;
        this.text = builder.text;
        this.builder = builder.builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static SendMessageNotificationParams getDefaults() {
        return newBuilder().build();
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public int getFlags() {
        return flags;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isBadMessage() {
        return badMessage;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }
}
