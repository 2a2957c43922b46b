package ru.pelraro.ui.dialogs;

/**
 * A plain confirmation whose answer goes to the target fragment as RESULT_OK or RESULT_CANCELED
 * under the request code set with setTarget.
 */
public class ConfirmDialog extends ConfirmationDialog {

    public static ConfirmDialog newInstance(int title, int message) {
        return newInstance(title, message, android.R.string.ok, android.R.string.cancel);
    }

    public static ConfirmDialog newInstance(int title, int message, int positive, int negative) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(createArgs(title, message, positive, negative));
        return dialog;
    }
}
