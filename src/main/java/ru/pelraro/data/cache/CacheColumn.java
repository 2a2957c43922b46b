/*
 * Maps each column a query can name to the value read from a MailMessage, so CacheQuery conditions
 * compare against the message's current fields through valueOf.
 */
package ru.pelraro.data.cache;

import ru.pelraro.data.entities.MailMessage;

/**
 * The fields of a cached letter that a {@link CacheQuery} can ask about. The cache keeps no
 * recipients of a letter, so TO reads null and matches no value.
 */
public enum CacheColumn {
    ID {
        @Override
        public Object valueOf(MailMessage message) {
            return message.getId();
        }
    },
    ACCOUNT {
        @Override
        public Object valueOf(MailMessage message) {
            return message.getAccountName();
        }
    },
    SUBJECT {
        @Override
        public Object valueOf(MailMessage message) {
            return message.getSubject();
        }
    },
    FROM {
        @Override
        public Object valueOf(MailMessage message) {
            return message.getFrom();
        }
    },
    TO {
        @Override
        public Object valueOf(MailMessage message) {
            return null;
        }
    },
    FOLDER {
        @Override
        public Object valueOf(MailMessage message) {
            // An equal or in condition on the folder id matches across boxed number types, for
            // example an Integer 5 against a stored Long 5, because CacheQuery compares numbers by
            // their long value.
            return message.getFolderId();
        }
    },
    THREAD {
        @Override
        public Object valueOf(MailMessage message) {
            return message.getMailThreadId();
        }
    },
    TRANSACTION_CATEGORY {
        @Override
        public Object valueOf(MailMessage message) {
            return message.getTransactionCategory();
        }
    },
    UNREAD {
        @Override
        public Object valueOf(MailMessage message) {
            // The flags come back boxed, so a condition must give a Boolean; the string "true"
            // would not equal Boolean.TRUE.
            return message.isUnread();
        }
    },
    FLAGGED {
        @Override
        public Object valueOf(MailMessage message) {
            return message.isFlagged();
        }
    },
    ATTACHMENTS {
        @Override
        public Object valueOf(MailMessage message) {
            return message.hasAttach();
        }
    };

    public abstract Object valueOf(MailMessage message);
}
