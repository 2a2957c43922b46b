package ru.pelraro.logic.content;

/**
 * The kind of entity a MailEntityReference points at; stored by name.
 */
public enum MailEntityType {
    MESSAGE,
    THREAD,
    META_THREAD
}
