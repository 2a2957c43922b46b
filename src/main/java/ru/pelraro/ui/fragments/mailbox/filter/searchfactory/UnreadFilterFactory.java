package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

/**
 * The search of the "unread" mail list filter.
 */
public class UnreadFilterFactory implements SearchFactory {
}
