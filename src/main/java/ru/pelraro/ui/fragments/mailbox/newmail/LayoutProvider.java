package ru.pelraro.ui.fragments.mailbox.newmail;

/**
 * Layouts of the mail edit screen.
 */
public interface LayoutProvider {

    int getReplyHeaderLayout();

    int getEditLayout();

    /**
     * The screen's own layout is the edit layout.
     */
    default int getLayoutId() {
        return getEditLayout();
    }
}
