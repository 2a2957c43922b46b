/*
 * Reuses the spam-complete flow and swaps only its two hooks. The undo message comes from the
 * provider's unspam text, and the edit calls unspam instead of markAsSpam, so the parent's event
 * submits the unspam command with its undo.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.UndoableCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Undo dialog shown once letters are marked as not spam: as MarkSpamCompleteDialog, with the
 * unspam edit and the provider's unspam message.
 */
public class MarkNoSpamCompleteDialog extends MarkSpamCompleteDialog {

    public static MarkNoSpamCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider undoMessagesProvider,
                                                       UndoPreparedListener callback) {
        MarkNoSpamCompleteDialog dialog = new MarkNoSpamCompleteDialog();
        // Uses the parent's argument bundle, so the inherited event finds the editor and provider
        // in the same place.
        dialog.setArguments(createArguments(editorFactory, undoMessagesProvider, callback));
        return dialog;
    }

    @Override
    protected String getUndoMessage() {
        return getUndoStringProvider().getUnspamMessage(getContext());
    }

    @Override
    protected UndoableCommand runEdit(EditorRequestImpl<?> request) throws AccessibilityException {
        return request.unspam();
    }
}
