package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.pelraro.ui.bottomsheet2.AppAlertDialog;

/**
 * Asks the user to confirm. Title and message are string resources put by createArgs; the
 * positive button calls deleteFolder, the negative one only closes the dialog.
 */
public abstract class BaseConfirmDialog extends BaseDialogFragment {

    public static Bundle createArgs(int title, int message) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("message", message);
        return bundle;
    }

    protected String getMessageText() {
        return getString(getArguments().getInt("message"));
    }

    protected abstract void deleteFolder();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getInt("title"));
        builder.setMessage(getMessageText());
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFolder();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create().create();
    }
}
