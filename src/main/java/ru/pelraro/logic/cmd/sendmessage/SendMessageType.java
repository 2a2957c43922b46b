package ru.pelraro.logic.cmd.sendmessage;

import java.util.Locale;

/**
 * What kind of letter is sent: a new one, an answer, a forward, a redirect, a draft or a smart
 * reply, chosen or staged.
 */
public enum SendMessageType {
    NEW_MAIL,
    NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
    REPLY,
    REPLY_ALL,
    FORWARD,
    REDIRECT,
    DRAFT,
    SMART_REPLY,
    SMART_REPLY_CHOICE,
    STAGE_SMART_REPLY,
    STAGE_SMART_REPLY_CHOICE;

    /**
     * The name analytics events carry: the constant's name in lower case ("reply_all").
     */
    public String getAnalyticsName() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
