package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

/**
 * The search of the "with attachments" mail list filter.
 */
public class WithAttachmentsFilterFactory implements SearchFactory {
}
