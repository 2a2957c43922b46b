package ru.pelraro.view.dialog.alert;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog builder: an AppCompat builder whose setters chain as usual; build hands
 * back the configured builder for callers that create the dialog themselves.
 */
public class AppAlertDialogBuilder extends AlertDialog.Builder {

    public AppAlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialog.Builder build() {
        return this;
    }
}
