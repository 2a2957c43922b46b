package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;

public interface FilePickerView {

    interface ResultCallback {

        void onResult();

    }

    /**
     * Delivers the picker's result intent along with a callback.
     */
    void deliverResult(Intent resultData, ResultCallback callback);

}
