/*
 * Asks the user what to do when a mailbox's credentials need updating. The login is stored in the
 * arguments and used twice: in the title and, via addResultExtras, in the result intent. The
 * actions are sign in, disconnect and cancel. The dialog can't be cancelled by back or by touching
 * outside, so the user must pick one of these actions.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateCredentialsDialog extends ActionDialog {
    protected static Bundle buildArguments(Context context, MailboxProfile profile) {
        Bundle args = new Bundle();
        // The actions are all enum constants, in declaration order.
        args.putSerializable("actions", UpdateCredentialsActions.values());
        args.putString("title_string", context.getString(R.string.update_credentials_dialog_title, profile.getLogin()));
        // Stored with putSerializable but read back with getString, which works because the login
        // is a String.
        args.putSerializable("login", profile.getLogin());
        return args;
    }

    public static UpdateCredentialsDialog newInstance(Context context, MailboxProfile profile) {
        UpdateCredentialsDialog dialog = new UpdateCredentialsDialog();
        dialog.setArguments(buildArguments(context, profile));
        return dialog;
    }

    @Override
    protected void addResultExtras(Intent intent, int which) {
        super.addResultExtras(intent, which);
        // Adds the login after the base extras, so the receiver knows which mailbox the choice
        // applies to.
        intent.putExtra("login", getArguments().getString("login"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both calls are needed: setCancelable covers back presses, and setCanceledOnTouchOutside
        // covers taps outside the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The display text and tag are string resources resolved on demand; no icon is used.
     */
    public enum UpdateCredentialsActions implements DialogActionItem {

        SIGN_IN(R.string.sign_in, R.string.tag_sign_in),
        DISCONNECT(R.string.update_credentials_dialog_disconnect, R.string.tag_disconnect),
        CANCEL(R.string.cancel, R.string.tag_cancel);

        int resId, tagResId;

        UpdateCredentialsActions(int resId, int tagResId) {
            this.resId = resId;
            this.tagResId = tagResId;
        }

        public int getId() {
            // The id is the ordinal, so SIGN_IN is 0, DISCONNECT 1 and CANCEL 2, and reordering
            // the constants changes the ids.
            return ordinal();
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(tagResId);
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(resId);
        }

        @Override
        public int getIconResId() {
            return 0;
        }
    }
}
