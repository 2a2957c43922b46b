package ru.pelraro.ui.fragments.mailbox;

/**
 * The side of a screen part that its access events call back into; the access event dispatcher of
 * a screen part logs under this name.
 */
public interface AccessEventCallback {
}
