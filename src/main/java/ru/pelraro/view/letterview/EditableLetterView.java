package ru.pelraro.view.letterview;

import android.view.View;

/**
 * A field of a letter the user edits.
 */
public interface EditableLetterView {

    /**
     * Told when focus should move down from the given field to the next one.
     */
    interface FocusDownListener {
        void onFocusDown(View view);
    }
}
