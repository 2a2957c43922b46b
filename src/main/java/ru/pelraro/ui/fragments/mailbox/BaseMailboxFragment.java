package ru.pelraro.ui.fragments.mailbox;

/**
 * Base of the fragments shown inside the mailbox screens.
 */
public class BaseMailboxFragment extends BaseMailFragment {
}
