package ru.pelraro.ui.dialogs;

import androidx.annotation.Nullable;

import ru.pelraro.ui.RequestCode;

/**
 * An action on letters, with one request code for each kind of entity it acts on, so a result
 * tells both the action and the entity.
 */
public enum EntityAction {
    MOVE(RequestCode.MOVE_MAIL, RequestCode.MOVE_THREAD),
    ARCHIVE(RequestCode.ARCHIVE_MAIL, RequestCode.ARCHIVE_THREAD),
    SPAM(RequestCode.SPAM_MAIL, RequestCode.SPAM_THREAD),
    UNSPAM(RequestCode.UNSPAM_MAIL, RequestCode.UNSPAM_THREAD),
    REMOVE(RequestCode.REMOVE_MAIL, RequestCode.REMOVE_THREAD),
    REMOVE_FROM_TRASH(RequestCode.REMOVE_FROM_TRASH_MAIL, RequestCode.REMOVE_FROM_TRASH_THREAD),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD);

    public enum Entity {
        MAIL,
        THREAD
    }

    private final RequestCode mailCode;
    private final RequestCode threadCode;

    EntityAction(RequestCode mailCode, RequestCode threadCode) {
        this.mailCode = mailCode;
        this.threadCode = threadCode;
    }

    public RequestCode getCode(Entity entity) {
        return entity == Entity.THREAD ? threadCode : mailCode;
    }

    /**
     * The action a request code stands for, or null for a code of no action.
     */
    @Nullable
    public static EntityAction from(RequestCode code) {
        for (EntityAction action : values()) {
            if (action.mailCode == code || action.threadCode == code) {
                return action;
            }
        }
        return null;
    }

    /**
     * The entity a request code acts on, or null for a code of no action.
     */
    @Nullable
    public static Entity getEntity(RequestCode code) {
        for (EntityAction action : values()) {
            if (action.mailCode == code) {
                return Entity.MAIL;
            }
            if (action.threadCode == code) {
                return Entity.THREAD;
            }
        }
        return null;
    }
}
