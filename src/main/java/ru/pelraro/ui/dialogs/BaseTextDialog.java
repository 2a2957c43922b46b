/*
 * Builds an alert whose title comes from the arguments and whose content is a single EditText in a
 * FrameLayout made by onCreateContentView, which subclasses extend to prefill or limit the field.
 * onCreateDialog gives the default form, where both buttons close the dialog after their handler
 * runs. buildDialogKeptOpen replaces the positive button's handler once the dialog shows, so
 * submitName runs without closing it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import ru.pelraro.ui.bottomsheet2.AppAlertDialog;

/**
 * Asks the user for one line of text. The positive button calls submitName, the negative one
 * onCancel.
 */
public abstract class BaseTextDialog extends BaseDialogFragment {

    /**
     * Set only when onCreateContentView runs while the dialog is built; it is null before that, so
     * getInputField callers must run after onCreateDialog.
     */
    private EditText inputField;

    /**
     * The message id is stored, but this class only reads the title.
     */
    public static Bundle createArgs(int title, int message) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("message", message);
        return bundle;
    }

    public CharSequence getDialogTitle() {
        return getString(getArguments().getInt("title"));
    }

    protected EditText getInputField() {
        return inputField;
    }

    protected View onCreateContentView(LayoutInflater inflater) {
        FrameLayout parent = new FrameLayout(inflater.getContext());
        inputField = new EditText(inflater.getContext());
        parent.addView(inputField);
        return parent;
    }

    protected abstract void submitName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog();
    }

    /**
     * The same dialog, whose positive button submits without closing it, so that a refused entry
     * keeps it open; the subclass dismisses it once the entry is accepted.
     */
    protected Dialog buildDialogKeptOpen() {
        final AlertDialog dialog = (AlertDialog) buildDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only after show, hence the OnShowListener; the new
                // click listener replaces the one AlertDialog installs, which would dismiss after
                // onClick.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitName();
                    }
                });
            }
        });
        return dialog;
    }

    private Dialog buildDialog() {
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(getActivity());
        builder.setTitle(getDialogTitle());
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitName();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the base class's no-argument hook, not the fragment's cancel path, so
                // cancelled stays false and onDismiss may still call onFinished.
                onCancel();
            }
        });
        builder.setCancelable(true);
        builder.setView(onCreateContentView(LayoutInflater.from(builder.getContext())));
        return builder.create().create();
    }
}
