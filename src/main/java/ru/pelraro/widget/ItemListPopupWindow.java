package ru.pelraro.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import ru.pelraro.ui.bottomsheet2.ProgressDialog;

/**
 * A progress bar dialog with a message and a cancel button, as an upload shows it: the button runs
 * the given listener and closes the dialog. The owner sets the bar's maximum and progress.
 */
public class ItemListPopupWindow extends ProgressDialog {

    public ItemListPopupWindow(Context context, String message, DialogInterface.OnClickListener cancelListener) {
        super(context);
        android.app.ProgressDialog dialog = (android.app.ProgressDialog) getDialog();
        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        setMessage(message);
        setIndeterminate(false);
        setCancelable(false);
        dialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), cancelListener);
    }
}
