/*
 * Declares the four filter presets: unread, all, with attachments and flagged.
 */
package ru.pelraro.ui.fragments.mailbox.spinner.filter;

public interface FilterSpecProvider {

    FilterSpec unread();

    FilterSpec all();

    FilterSpec withAttachments();

    FilterSpec flagged();
}
