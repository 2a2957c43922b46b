package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;

public interface FilePickerView {

    interface ResultCallback {

        void onResult();

    }

    /**
     * Closes the picker; a non-null intent goes to the target as its result first. The callback runs once the picker is closed.
     */
    void finishWithResult(Intent resultData, ResultCallback callback);

}
