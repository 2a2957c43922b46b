/*
 * Builds an AlertDialog from the subclass's title and message resources and routes every way of
 * closing it to a hook. The hooks are package-private, so only subclasses in this package can
 * implement them.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A yes/no question whose title and message come from the subclass: OK confirms, Cancel and back
 * dismiss.
 */
public abstract class MessageSource extends DialogFragment {

    abstract void onConfirmed();

    abstract void onDismissed();

    abstract int getMessageResId();

    abstract int getTitleResId();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(getTitleResId())
                .setMessage(getMessageResId())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirmed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onDismissed())
                .create();
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel covers back presses and outside taps. The Cancel button dismisses without
        // cancelling, so onDismissed runs once for each close.
        onDismissed();
    }
}
