/*
 * Shows an indeterminate spinner with a message and reports a cancel to its target fragment.
 * newInstance, and subclasses, store the message under "message_text" through createArguments.
 * onCreateDialog reads it back through createProgressDialog, which subclasses can override, and
 * onCancel sends RESULT_CANCELED with no data under the target request code.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.pelraro.ui.bottomsheet2.ProgressDialog;

/**
 * A spinner with the message of its arguments. Cancelling it tells the target fragment with
 * RESULT_CANCELED under the target request code.
 */
public class TextProgressDialog extends DialogFragment {

    public static TextProgressDialog newInstance(String message) {
        TextProgressDialog dialog = new TextProgressDialog();
        dialog.setArguments(createArguments(message));
        return dialog;
    }

    protected static Bundle createArguments(String message) {
        Bundle args = new Bundle();
        args.putString("message_text", message);
        return args;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set, so instances must be built with
        // arguments from createArguments.
        return createProgressDialog(requireArguments()).getDialog();
    }

    protected ProgressDialog createProgressDialog(Bundle args) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setMessage(args.getString("message_text"));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Fragment target = getTargetFragment();
        // Without a target fragment, a cancel only closes the dialog.
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }
}
