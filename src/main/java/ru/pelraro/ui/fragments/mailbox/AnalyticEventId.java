package ru.pelraro.ui.fragments.mailbox;

/**
 * Analytics events of the read-mail screen.
 */
public enum AnalyticEventId {
    MESSAGE_VIEW_SCROLL,
    MESSAGE_VIEW_SMART_REPLY_SHOWN
}
