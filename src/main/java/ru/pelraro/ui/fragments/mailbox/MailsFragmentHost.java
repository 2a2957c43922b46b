package ru.pelraro.ui.fragments.mailbox;

/**
 * An activity that holds the mailbox's letter list (MailsFragment) and styles it with its toolbar
 * configuration.
 */
public interface MailsFragmentHost extends ToolbarConfigurationProvider {
}
