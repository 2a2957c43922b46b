package ru.pelraro.ui.fragments.mailbox;

/**
 * Parameters carried by an analytics event of the read-mail screen.
 */
public interface IconProvider {
}
