package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A progress bar with a message that its owner keeps updating (upload of attaches); the owner
 * finds it by its tag and checks isShowing first.
 */
public class ProgressDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        // An empty message makes the dialog lay out its message view, so later texts show.
        dialog.setMessage("");
        return dialog;
    }

    private ProgressDialog getProgressDialog() {
        return (ProgressDialog) getDialog();
    }

    public boolean isShowing() {
        return getProgressDialog() != null && getProgressDialog().isShowing();
    }

    public TextView getMessageView() {
        return getProgressDialog().findViewById(android.R.id.message);
    }

    public void setMessage(String message) {
        getProgressDialog().setMessage(message);
    }

    public void setProgress(int progress) {
        getProgressDialog().setProgress(progress);
    }

    public void setMax(int max) {
        getProgressDialog().setMax(max);
    }
}
