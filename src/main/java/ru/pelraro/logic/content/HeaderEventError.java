package ru.pelraro.logic.content;

/**
 * Why a folder's mail list was not brought up to date: the command's status, read from its
 * result.
 */
public enum HeaderEventError {
    NULL,
    CANCELED,
    NOT_MODIFIED,
    NO_EXECUTED,
    FOLDER_ACCESS_DENIED,
    IMAP_ACTIVATION_NOT_READY,
    ERROR_RETRY_LIMIT_EXCEEDED,
    ERROR,
    UNDEFINED
}
