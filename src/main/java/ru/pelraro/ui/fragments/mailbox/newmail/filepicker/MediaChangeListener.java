/*
 * A single callback, with no data, for a change of media.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

public interface MediaChangeListener {
    void onMediaChanged();
}
