/*
 * Finishes a move-to-trash edit by showing a move-complete dialog for folder 500002. The undo text
 * provider and undo listener are read from the operation's arguments, and the dialog comes from
 * the move dialog factory. The dialog is aimed at the target fragment with the REMOVE code for the
 * entity and added under the tag MoveTrashComplete. The Factory presets the same folder id and
 * creates the operation through the Builder's create hook.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MoveToTrashOperation extends EditorFragmentOperation {
    private MoveToTrashOperation(Bundle bundle, RequestCode requestCode, FragmentTarget fragmentTarget, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
        super(bundle, requestCode, fragmentTarget, callback, fragmentManager);
    }

    @Override
    protected void performOperation() {
        // The fragment manager is checked here and fetched again for the transaction below.
        if (getFragmentManager() != null) {
            UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
            UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
            // The dialog is built for folder 500002, the same id the Factory presets.
            BaseDialogFragment dialog = getMoveDialogFactory().createMoveCompleteDialog(500002L, getEditorFactory(), undoStringProvider, undoPreparedListener);
            dialog.setTarget(getTargetFragment(), EntityAction.REMOVE.getCode(getEntity()));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialog, "MoveTrashComplete");
            transaction.commitAllowingStateLoss();
        }
    }

    public static class Factory extends Builder<MoveToTrashOperation> {
        public Factory() {
            // Presets folder 500002, the folder the completion dialog above is built for.
            setFolderId(500002L);
        }

        @Override
        protected MoveToTrashOperation create(Bundle bundle, RequestCode requestCode, FragmentTarget fragmentTarget, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
            return new MoveToTrashOperation(bundle, requestCode, fragmentTarget, callback, fragmentManager);
        }
    }
}
