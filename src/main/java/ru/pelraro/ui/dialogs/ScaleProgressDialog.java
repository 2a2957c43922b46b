package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.DebugInfoCommand;

/**
 * The spinner while the sizes of the letter's attachments at each scale are worked out; cancelling
 * it stops that command (whose error then closes it) and tells the target.
 */
public class ScaleProgressDialog extends TextProgressDialog {

    private DebugInfoCommand command;

    public static ScaleProgressDialog newInstance(Context context) {
        ScaleProgressDialog dialog = new ScaleProgressDialog();
        dialog.setArguments(createArguments(context.getString(R.string.scale_attach_progress)));
        return dialog;
    }

    public void setCommand(DebugInfoCommand command) {
        this.command = command;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (command != null) {
            command.cancel();
        }
        super.onCancel(dialog);
    }
}
