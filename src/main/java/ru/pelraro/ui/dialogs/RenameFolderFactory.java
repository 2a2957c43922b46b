/*
 * Renames a folder on the server while a progress message shows, then reports the outcome and
 * closes. newInstance stores the folder in the arguments. setUpDialog hands a RenameFolderEvent to
 * the access processor, whose access reads the folder back and asks the data manager to rename it
 * by id. The listener from getCallHandler closes the dialog through finish: RESULT_OK once
 * progress reaches total, RESULT_CANCELED on error.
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
 * Renames a folder on the server to the name the folder holds, showing a progress message
 * meanwhile. When the rename is done the target gets RESULT_OK; on an error it gets
 * RESULT_CANCELED.
 */
public class RenameFolderFactory extends MessageDialog {

    public static RenameFolderFactory newInstance(MailBoxFolder folder) {
        RenameFolderFactory dialog = new RenameFolderFactory();
        Bundle args = createArguments(0, R.string.folder_renaming);
        // The folder rides in the arguments so that access can read it back from the owner.
        args.putSerializable("folder", folder);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void setUpDialog() {
        getAccessProcessor().process(new RenameFolderEvent(this));
    }

    private void finish(int resultCode) {
        sendResult(resultCode, new Intent());
        // Dismissing with state loss allowed lets a callback close the dialog even after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    private static class RenameFolderEvent
            extends FragmentAccessEvent<RenameFolderFactory, MailContentManager.ProgressRequestListener> {

        private static final long serialVersionUID = 4170553416212349710L;

        RenameFolderEvent(RenameFolderFactory owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            MailBoxFolder folder = (MailBoxFolder) getOwnerOrThrow().getArguments().getSerializable("folder");
            // The id goes as a string, and the event itself is passed as the request's last
            // argument.
            getDataManagerOrThrow().renameFolder(holder, String.valueOf(folder.getId()), folder.getName(), this);
        }

        @Override
        protected MailContentManager.ProgressRequestListener getCallHandler(final RenameFolderFactory dialog) {
            return new MailContentManager.ProgressRequestListener() {

                @Override
                public void onError(RequestError error) {
                    dialog.finish(Activity.RESULT_CANCELED);
                }

                @Override
                public void onProgress(String currentFolder, int progress, int total) {
                    // Only the final step finishes the dialog: with total 3, progress 2 keeps it
                    // open and progress 3 closes it with RESULT_OK.
                    if (progress >= total) {
                        dialog.finish(Activity.RESULT_OK);
                    }
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // The owner may be gone by now; if it is still there, it closes without sending any
            // result.
            RenameFolderFactory owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }
    }
}
