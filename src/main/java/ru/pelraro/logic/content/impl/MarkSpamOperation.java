/*
 * Finishes a mark-as-spam edit by showing a MarkSpamCompleteDialog. Arguments are read and the
 * dialog is built the same way as for not-spam, but the target gets the SPAM code for the entity
 * and the dialog is added under the tag MarkSpamComplete. The Factory presets folder id -1 and
 * builds the operation through the Builder's create hook, because the constructor is private.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MarkSpamCompleteDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MarkSpamOperation extends EditorFragmentOperation {
    private MarkSpamOperation(Bundle bundle, RequestCode requestCode, FragmentTarget fragmentTarget, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
        super(bundle, requestCode, fragmentTarget, callback, fragmentManager);
    }

    @Override
    protected void performOperation() {
        FragmentManager fragmentManager = getFragmentManager();
        // When there is no fragment manager, the operation does nothing.
        if (fragmentManager != null) {
            UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
            UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
            BaseDialogFragment dialog = MarkSpamCompleteDialog.newInstance(getEditorFactory(), undoStringProvider, undoPreparedListener);
            // The SPAM code for the entity tells the target fragment which action the dialog
            // result belongs to.
            dialog.setTarget(getTargetFragment(), EntityAction.SPAM.getCode(getEntity()));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "MarkSpamComplete");
            transaction.commitAllowingStateLoss();
        }
    }

    public static class Factory extends Builder<MarkSpamOperation> {
        public Factory() {
            // Starts from folder id -1. The sibling factories preset 0 for not-spam and 500002 for
            // trash.
            setFolderId(-1L);
        }

        @Override
        protected MarkSpamOperation create(Bundle bundle, RequestCode requestCode, FragmentTarget fragmentTarget, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
            return new MarkSpamOperation(bundle, requestCode, fragmentTarget, callback, fragmentManager);
        }
    }
}
