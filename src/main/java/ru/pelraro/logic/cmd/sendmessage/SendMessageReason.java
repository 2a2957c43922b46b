package ru.pelraro.logic.cmd.sendmessage;

/**
 * Why a letter goes to the server: sent now, saved as a draft or scheduled to be sent later.
 */
public enum SendMessageReason {
    NEW_MAIL,
    DRAFT,
    SCHEDULE
}
