package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

/**
 * The search of the "flagged" mail list filter.
 */
public class FlagFilterFactory implements SearchFactory {
}
