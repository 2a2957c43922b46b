package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.EditOperationProvider;
import ru.pelraro.ui.fragments.OperationConfirmDialog;

/**
 * Warns that senders of the letters to be marked as spam are in the address book (the message
 * names them); confirming marks the editor's letters as spam all the same.
 */
public class EmailInAddressbookDialog extends OperationConfirmDialog {

    public static EmailInAddressbookDialog newInstance(String message, EditorFactory editorFactory) {
        EmailInAddressbookDialog dialog = new EmailInAddressbookDialog();
        dialog.setArguments(OperationConfirmDialog.newInstance(
                new EditOperationProvider(editorFactory).createMarkSpamOperation(), null, message).getArguments());
        return dialog;
    }
}
