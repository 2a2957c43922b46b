/*
 * Fragment operation that builds a move-complete dialog from its arguments bundle (folder id, undo
 * string provider, undo-prepared listener), points it at the target fragment with the
 * REMOVE_FROM_TRASH request code for the entity, and adds it through a fragment transaction.
 * Instances are made only through the nested builder, since the constructor is private, and the
 * builder presets folder id -1.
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
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RemoveFromTrashOperation")
public class RemoveFromTrashOperation extends EditorFragmentOperation {

    private static final Log LOG = Log.getLog(RemoveFromTrashOperation.class);

    private RemoveFromTrashOperation(Bundle arguments, RequestCode requestCode, FragmentTarget target, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, callback, fragmentManager);
    }

    @Override
    protected void performOperation() {
        // With no fragment manager the operation does nothing.
        if (getFragmentManager() != null) {
            // Bundle.getLong returns 0 when the key is absent.
            long folderId = getArguments().getLong("folder_id");
            // These casts yield null when a key is missing and throw ClassCastException if a
            // different type is stored under it.
            UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
            UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
            final BaseDialogFragment fragment = getMoveDialogFactory().createMoveCompleteDialog(folderId, getEditorFactory(), undoStringProvider, undoPreparedListener);
            fragment.setTarget(getTargetFragment(), EntityAction.REMOVE_FROM_TRASH.getCode(getEntity()));
            FragmentTransaction transition = getFragmentManager().beginTransaction();
            transition.add(fragment, "MoveFromTrashComplete");
            // commitAllowingStateLoss lets the add go through even after the activity state is
            // saved, in which case the transaction may be lost when the activity is restored from
            // that state.
            transition.commitAllowingStateLoss();
        }

    }

    public static class RemoveFromTrashOperationBuilder extends EditorFragmentOperation.Builder<RemoveFromTrashOperation> {
        public RemoveFromTrashOperationBuilder() {
            setFolderId(-1L);
        }

        @Override
        protected RemoveFromTrashOperation create(Bundle arguments, RequestCode requestCode, FragmentTarget target, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
            return new RemoveFromTrashOperation(arguments, requestCode, target, callback, fragmentManager);
        }
    }
}
