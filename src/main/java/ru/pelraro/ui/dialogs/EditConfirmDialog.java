package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.EditOperationProvider;
import ru.pelraro.ui.fragments.OperationConfirmDialog;

/**
 * Asks before the letters of an editor are unsubscribed from, with the app's own title and text
 * (the configuration names none).
 */
public class EditConfirmDialog extends OperationConfirmDialog {

    public static EditConfirmDialog newInstance(EditorFactory editorFactory) {
        EditConfirmDialog dialog = new EditConfirmDialog();
        dialog.setArguments(OperationConfirmDialog.newInstance(
                new EditOperationProvider(editorFactory).createUnsubscribeOperation(), null, null).getArguments());
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().putString("extra_title", getString(R.string.unsubscribe_confirm_title));
        getArguments().putString("extra_message", getString(R.string.unsubscribe_confirm_text));
        return super.onCreateDialog(savedInstanceState);
    }
}
