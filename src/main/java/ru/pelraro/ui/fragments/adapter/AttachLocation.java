package ru.pelraro.ui.fragments.adapter;

/**
 * Where an attachment is shown; its name goes to the attachment analytics.
 */
public enum AttachLocation {
    MAIL_READ,
    MAIL_WRITE,
    MAILS_LIST,
    FULLSCREEN_ATTACH_VIEW
}
