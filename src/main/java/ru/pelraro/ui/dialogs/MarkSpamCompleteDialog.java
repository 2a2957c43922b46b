package ru.pelraro.ui.dialogs;

import android.os.Handler;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.UndoableCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Undo dialog shown once letters are marked as spam: it runs the spam marking of the editor's
 * letters as an undoable command with the provider's spam message, and when it completes the
 * target gets RESULT_OK with the editor and the undo code.
 */
public class MarkSpamCompleteDialog extends BaseUndoDialog {

    public static MarkSpamCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider undoMessagesProvider,
                                                     UndoPreparedListener callback) {
        MarkSpamCompleteDialog dialog = new MarkSpamCompleteDialog();
        dialog.setArguments(createArguments(editorFactory, undoMessagesProvider, callback));
        return dialog;
    }

    @Override
    protected void onPerformAction2() {
        getAccessProcessor().process(new MarkSpamEvent(this, getUndoMessage(), getUndoPreparedListener()));
    }

    protected String getUndoMessage() {
        return getUndoStringProvider().getSpamMessage(getContext());
    }

    protected UndoableCommand runEdit(EditorRequestImpl<?> request) throws AccessibilityException {
        return request.markAsSpam();
    }

    private static class MarkSpamEvent extends UndoableDialogAccessEvent<MarkSpamCompleteDialog> {

        private static final long serialVersionUID = -3021646829386104147L;

        MarkSpamEvent(MarkSpamCompleteDialog owner, String message, UndoPreparedListener undo) {
            super(owner, message, undo);
        }

        /**
         * Once the marking is submitted, the dialog ends and hands its result (and the undo) to its
         * target, after access returns, as the move dialog's event does.
         */
        @Override
        public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            super.access(accessCallBack);
            final MarkSpamCompleteDialog owner = getOwnerOrThrow();
            new Handler().post(() -> onComplete(owner));
        }

        @Override
        UndoableCommand getUndoableAction(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            MarkSpamCompleteDialog owner = getOwnerOrThrow();
            return owner.runEdit(((EditorRequestImpl<?>) owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .withAccessCallBack(accessCallBack))
                    .withAccessEvent(this)
                    .withUndo(new UndoPreparedCompositeListener(getUndoListeners())));
        }
    }
}
