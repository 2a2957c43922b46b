/*
 * Callbacks marking an edit session starting, resetting, receiving text, finishing or being
 * cancelled.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

public interface EditModeListener {
    void onEditStarted();

    void onEditReset();

    void setEditText(String editText);

    void onEditFinished();

    void onEditCancelled();
}
