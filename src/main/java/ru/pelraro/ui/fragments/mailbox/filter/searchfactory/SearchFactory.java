package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

/**
 * Makes the search of a mail list filter.
 */
public interface SearchFactory {
}
