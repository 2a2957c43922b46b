/*
 * Builds a confirmation dialog from a login argument. The message names that login, and each
 * button reports through sendResult. The positive button puts the login into the result intent
 * under EXTRA_PROFILE; the negative button sends RESULT_CANCELED with no data.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.BaseDialogFragment;

/**
 * Asks to end the other sessions of an account. Confirming sends RESULT_OK with the account's
 * login under "EXTRA_PROFILE" to the result target; cancelling sends RESULT_CANCELED.
 */
public class TerminateConfirmDialog extends BaseDialogFragment {

    static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    public static TerminateConfirmDialog newInstance(String login) {
        TerminateConfirmDialog dialog = new TerminateConfirmDialog();
        Bundle args = new Bundle();
        dialog.prepareArguments(args);
        args.putString(EXTRA_PROFILE, login);
        dialog.setArguments(args);
        return dialog;
    }

    private String getLogin() {
        // The login is read from the arguments, which the fragment keeps across recreation, so a
        // dialog rebuilt after rotation still names the same account.
        return requireArguments().getString(EXTRA_PROFILE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getLogin is called again inside the click lambda, at click time, so the intent carries
        // whatever the arguments hold then.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.security)
                .setMessage(getString(R.string.terminate_sessions_confirm, getLogin()))
                .setPositiveButton(R.string.terminate_sessions_action,
                        (dialog, which) -> sendResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PROFILE, getLogin())))
                .setNegativeButton(R.string.cancel, (dialog, which) -> sendResult(Activity.RESULT_CANCELED, null))
                .create();
    }
}
