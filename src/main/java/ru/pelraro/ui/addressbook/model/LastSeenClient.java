package ru.pelraro.ui.addressbook.model;

/**
 * The kind of client a contact was last seen from.
 */
public enum LastSeenClient {
    WEB,
    MOBILE
}
