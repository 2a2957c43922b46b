package ru.pelraro.ui.fragments.mailbox;

/**
 * The letter screen of a draft (the drafts folder's letters): a draft is the reader's own, never
 * unread, so opening it sends no "read" mark.
 */
public class SpecialMailViewFragment extends MailViewFragment {

    @Override
    public void markMessageRead() {
    }
}
