/*
 * Finishes a mark-not-spam edit started from a screen by showing a MarkNoSpamCompleteDialog.
 * performOperation reads the undo text provider and the undo listener from the operation's
 * arguments, then builds the dialog with the editor factory. It points the dialog back at the
 * target fragment with the UNSPAM code for the entity and adds it under a tag. The Factory presets
 * folder id 0 and creates the operation through the Builder's create hook, which is the only way
 * in because the constructor is private.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkNoSpamOperation")
public class MarkNoSpamOperation extends EditorFragmentOperation {
    private static final Log log = Log.getLog(MarkNoSpamOperation.class);

    private MarkNoSpamOperation(Bundle bundle, RequestCode requestCode, FragmentTarget fragmentTarget, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
        super(bundle, requestCode, fragmentTarget, callback, fragmentManager);
    }

    @Override
    protected void performOperation() {
        log.d("submitInternal()");
        FragmentManager fragmentManager = getFragmentManager();
        // Without a fragment manager nothing is shown and the call just returns.
        if (fragmentManager != null) {
            // Both values are read as Serializable under these keys; a stored value of another
            // type fails the cast.
            UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
            UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
            BaseDialogFragment dialog = MarkNoSpamCompleteDialog.newInstance(getEditorFactory(), undoStringProvider, undoPreparedListener);
            dialog.setTarget(getTargetFragment(), EntityAction.UNSPAM.getCode(getEntity()));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "MarkNoSpamComplete");
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, but then the dialog may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public static class Factory extends Builder<MarkNoSpamOperation> {
        public Factory() {
            setFolderId(0L);
        }

        @Override
        protected MarkNoSpamOperation create(Bundle bundle, RequestCode requestCode, FragmentTarget fragmentTarget, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
            return new MarkNoSpamOperation(bundle, requestCode, fragmentTarget, callback, fragmentManager);
        }
    }
}
