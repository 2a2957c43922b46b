package ru.pelraro.ui.fragments.mailbox.v3.spinner;

/**
 * Makes the spinner item of a mail list filter.
 */
public interface SpinnerItemFactory {
}
