package ru.pelraro.ui.fragments.mailbox;

/**
 * Decides whether a letter's images load at once or wait for the reader's "show images".
 */
public interface MailViewImagePresenter {

    void onContentHasImages();

    void showImages();

    void onResume();

    void onDestroy();

    MailViewImagePresenterImpl.State saveState();

    void restoreState(MailViewImagePresenterImpl.State state);
}
