package ru.pelraro.ui.fragments.mailbox;

/**
 * The letter screen as its image presenter sees it: the letter's images are blocked behind a
 * "show images" bar, or loaded.
 */
public interface MailViewImageView {

    /**
     * The letter's images load; the bar goes.
     */
    void enableImages();

    /**
     * The letter's images are blocked and the "show images" bar is shown.
     */
    void disableImages();
}
