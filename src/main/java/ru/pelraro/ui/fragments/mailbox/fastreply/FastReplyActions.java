package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * The fast-reply panel as the smart-reply bubbles drive it: a picked reply is put into the editor
 * and sent, or the editor is opened with it.
 */
public interface FastReplyActions {

    void onSendStarted();

    void reloadData();

    void onFastReplyStart();

    void setReplyText(String reply);

    void onSendClicked();

    void setEnabled(boolean enabled);

    /**
     * True while the panel is in its edit state, so a picked reply can be sent at once.
     */
    boolean isSendEnabled();

    void onFastReplyStop();

    void updateHeaderInfo();
}
