package ru.pelraro.ui.fragments.mailbox.plates;

/**
 * Where a payment plate is shown: in a read mail or inside a thread.
 */
public enum PlaceOfShowing {
    READ_MAIL,
    INSIDE_THREAD
}
