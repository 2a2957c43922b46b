/*
 * Undo dialog shown after moving or deleting items. newInstance stores the folder id next to the
 * common undo arguments. onPerformAction2 builds a MoveMailsEvent with an undo message and sound
 * chosen by that id. The event's access() registers itself in ObjectStorage and puts the storage
 * id in the result intent. The intent also carries the factory, folder id and first item id, and
 * it is delivered as RESULT_OK on a posted Runnable. getUndoableAction builds the editor request
 * that moves the items from the folder.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.UndoableCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.logic.content.BaseFolder;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.ObjectStorage;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundCatalog;

public class MoveCompleteDialog extends BaseUndoDialog {

    public static MessageDialog newInstance(long folderId, EditorFactory editorFactory, UndoStringProvider undoMessagesProvider, UndoPreparedListener callback) {
        MoveCompleteDialog dialog = new MoveCompleteDialog();
        Bundle bundle = createArguments(editorFactory, undoMessagesProvider, callback);
        bundle.putLong("folder_id", folderId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onPerformAction2() {
        getAccessProcessor().process(new MoveMailsEvent(this, getUndoMessage(getUndoStringProvider(),
                getDataManager(),
                getFolderId()),
                getUndoSound(),
                getUndoPreparedListener()));
    }

    /**
     * A sound is returned only for the ids 500002 and -1; any other id, e.g. 500009, gives null.
     */
    protected Sound getUndoSound() {
        long folderId = getFolderId();
        if (folderId != 500002L && folderId != -1L) {
            return null;
        }
        return SoundCatalog.getDefaultSound();
    }

    /**
     * The special ids -1, 500009 and 500002 each select a fixed message. Any other id is looked
     * up, and its folder name goes into the move message; an id with no folder passes a null name
     * to the provider.
     */
    protected String getUndoMessage(UndoStringProvider provider, MailContentManager manager, long srcFolderId) {
        if (srcFolderId == -1L) {
            return provider.getDeletedMessages(getContext());
        } else if (srcFolderId == 500009L) {
            return provider.getArchiveMessage(getContext());
        } else if (srcFolderId == 500002L) {
            return provider.getMoveToTrashMessage(getContext());
        } else {
            BaseFolder folderItem = manager.findFolder(new AccessCallBackHolder(null, null), srcFolderId);
            String destinationFolderName = folderItem != null ? folderItem.getName(getContext()) : null;
            return provider.getMoveToFolderMessage(getContext(), destinationFolderName);
        }
    }

    protected long getFolderId() {
        return getArguments().getLong("folder_id");
    }

    /**
     * Serializable undoable event; undo, message and sound handling come from
     * UndoableDialogAccessEvent.
     */
    private static class MoveMailsEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {

        protected MoveMailsEvent(MoveCompleteDialog owner, String message, Sound sound, UndoPreparedListener undo) {
            super(owner, message, sound, undo);
        }

        private static final long serialVersionUID = 7710123174357416531L;

        @Override
        public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            // The base access runs first. The event is then stored in ObjectStorage and its
            // numeric id is put in the intent as a string under "extra_undo", so the receiver can
            // find the event again.
            super.access(accessCallBack);
            final int id = ObjectStorage.from(getAppContextOrThrow()).register(this);
            final Intent intent = getResultIntent();
            intent.putExtra("extra_undo", String.valueOf(id));
            final MoveCompleteDialog owner = getOwnerOrThrow();
            // Handler() binds to the calling thread's looper; the posted Runnable detaches the
            // event before delivering RESULT_OK with the prepared intent.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onDetach();
                    owner.setResult(Activity.RESULT_OK, intent);
                }
            });
        }

        /**
         * Intentionally empty; the outcome is reported through the result intent set in access.
         */
        @Override
        protected void onComplete(MoveCompleteDialog owner) {

        }

        @Override
        protected Intent getResultIntent() {
            Intent intent = new Intent();
            intent.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
            intent.putExtra("destination_folder_id", getOwnerOrThrow().getFolderId());
            // Falls back to thread ids when no mail ids exist, and stores the first one found;
            // e.g. no mails and threads ["t1", "t2"] gives "t1", while two empty lists add no
            // extra.
            List<String> ids = getOwnerOrThrow().getEditorFactory().getMailsIds();
            if (ids.isEmpty()) {
                ids = getOwnerOrThrow().getEditorFactory().getThreadsIds();
            }
            if (!ids.isEmpty()) {
                intent.putExtra("extra_msg_id_from_complete", ids.get(0));
            }
            return intent;
        }

        @Override
        public void handle(MailContentManager.Callback<MailContentManager.CompletionListener> params) {

        }

        /**
         * Always reports the cancellation as handled, with no other action.
         */
        @Override
        public boolean onCancelled() {
            return true;
        }

        @Override
        UndoableCommand getUndoableAction(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            MoveCompleteDialog owner = getOwnerOrThrow();
            // The editor request carries the access callback, this event and a composite of all
            // undo listeners, and moves items from the dialog's folder id.
            return ((EditorRequestImpl) owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .withAccessCallBack(accessCallBack))
                    .withAccessEvent(this)
                    .withUndo(new UndoPreparedCompositeListener(getUndoListeners()))
                    .fromFolder(owner.getFolderId());
        }
    }
}
