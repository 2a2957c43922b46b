package ru.pelraro.ui.fragments.mailbox;

/**
 * Why a letter list went into edit (selection) mode; its name goes to the analytics.
 */
public enum EnablingEditModeReason {
    AVATAR_TAP,
    LONG_ITEM_CLICK,
    META_THREAD_EDIT
}
