package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * A question with a positive and a negative button, all four texts string resources put by
 * createArgs. By default the positive button sends RESULT_OK and the negative one RESULT_CANCELED
 * to the target; the dialog closes after the positive button unless shouldDismissOnConfirm says no.
 */
public class ConfirmationDialog extends BaseDialogFragment {

    public static Bundle createArgs(int title, int message, int positive, int negative) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("message", message);
        bundle.putInt("positive", positive);
        bundle.putInt("negative", negative);
        return bundle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton(args.getInt("positive", android.R.string.ok), null)
                .setNegativeButton(args.getInt("negative", android.R.string.cancel), (d, which) -> onNegativeButtonClick())
                .create();
        // The positive button is wired after show, so the dialog stays open when it must.
        dialog.setOnShowListener(d -> dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            onPositiveButtonClick();
            if (shouldDismissOnConfirm()) {
                dismissAllowingStateLoss();
            }
        }));
        return dialog;
    }

    protected void onPositiveButtonClick() {
        sendResult(Activity.RESULT_OK, null);
    }

    protected void onNegativeButtonClick() {
        sendResult(Activity.RESULT_CANCELED, null);
    }

    protected boolean shouldDismissOnConfirm() {
        return true;
    }
}
