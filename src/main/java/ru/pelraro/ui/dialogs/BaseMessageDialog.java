/*
 * Builds a one-button alert from the fragment's arguments and sends no result anywhere; the OK
 * button has no listener, so pressing it only closes the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the message and title of DialogArguments.createMessageArguments with one OK button.
 */
public class BaseMessageDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws IllegalStateException when the fragment was given no arguments.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title_id"))
                .setMessage(args.getString("message_text"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
