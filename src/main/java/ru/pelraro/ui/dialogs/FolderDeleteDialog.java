/*
 * Runs a folder deletion behind a progress message. newInstance stores the folder in the
 * arguments, setUpDialog hands a serializable access event to the access processor, and that event
 * reads the folder back and asks the data manager to delete it. The listener the event supplies
 * turns the error and progress callbacks into calls to finish, which reports to the target and
 * only then dismisses.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.RequestError;

/**
 * Deletes a folder once DeleteFolderDialog is confirmed, showing a progress message meanwhile.
 * When the deletion is done the target gets RESULT_OK; on an error it gets RESULT_CANCELED.
 */
public class FolderDeleteDialog extends MessageDialog {

    public static FolderDeleteDialog newInstance(MailBoxFolder folder) {
        FolderDeleteDialog dialog = new FolderDeleteDialog();
        Bundle args = createArguments(0, R.string.folder_deleting);
        args.putSerializable("folder", folder);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void setUpDialog() {
        getAccessProcessor().process(new DeleteFolderEvent(this));
    }

    private void finish(int resultCode) {
        // The result intent carries no extras, so only the result code tells success from failure.
        sendResult(resultCode, new Intent());
        // Allowing state loss lets a callback that arrives after the host has saved its state
        // still close the dialog instead of throwing.
        dismissAllowingStateLoss();
    }

    private static class DeleteFolderEvent
            extends FragmentAccessEvent<FolderDeleteDialog, MailContentManager.ProgressRequestListener> {

        private static final long serialVersionUID = -2469093510263641873L;

        protected DeleteFolderEvent(FolderDeleteDialog owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            MailBoxFolder folder = (MailBoxFolder) getOwnerOrThrow().getArguments().getSerializable("folder");
            // The folder id is passed as its decimal string, so id 42 becomes "42".
            getDataManagerOrThrow().deleteFolder(holder, String.valueOf(folder.getId()), this);
        }

        @Override
        protected MailContentManager.ProgressRequestListener getCallHandler(final FolderDeleteDialog dialog) {
            return new MailContentManager.ProgressRequestListener() {

                @Override
                public void onError(RequestError error) {
                    dialog.finish(Activity.RESULT_CANCELED);
                }

                @Override
                public void onProgress(String currentFolder, int progress, int total) {
                    // The deletion is done once every step is reported.
                    if (progress >= total) {
                        // With total 3, progress 2 keeps waiting and progress 3 finishes with
                        // RESULT_OK; a total of 0 finishes on the first report.
                        dialog.finish(Activity.RESULT_OK);
                    }
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // Cancelling only closes the dialog if it still exists, and no result is sent to the
            // target.
            FolderDeleteDialog owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }
}
