package ru.pelraro.ui.bottomsheet2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

/**
 * The app's progress dialog: a spinner or a bar with a message, held by this wrapper so callers
 * can show it themselves or hand getDialog() to a DialogFragment.
 */
public class ProgressDialog {

    private final android.app.ProgressDialog dialog;

    public ProgressDialog(Context context) {
        this(context, 0, null);
    }

    /**
     * style, when given, is the dialog's theme in place of themeResId.
     */
    public ProgressDialog(Context context, int themeResId, @Nullable Integer style) {
        dialog = new android.app.ProgressDialog(context, style != null ? style : themeResId);
    }

    /**
     * Makes and shows a dialog; a bar when not indeterminate.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable,
                                      @Nullable DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.dialog.setTitle(title);
        progressDialog.dialog.setProgressStyle(indeterminate
                ? android.app.ProgressDialog.STYLE_SPINNER : android.app.ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.dialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void setIndeterminate(boolean indeterminate) {
        dialog.setIndeterminate(indeterminate);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setMax(int max) {
        dialog.setMax(max);
    }

    public void setProgress(int value) {
        dialog.setProgress(value);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
