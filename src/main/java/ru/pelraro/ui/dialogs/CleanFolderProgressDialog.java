/*
 * Cleans a folder behind a progress message and closes itself when the clean ends. On first
 * creation setUpDialog submits a CleanFolderEvent to the access processor. The event reads the
 * folder id from the arguments and calls CommonDataManager.cleanFolder. The outcome comes back
 * through the SimpleResultListener from getCallHandler: both success and error play the completion
 * sound and dismiss the dialog. An error also queues a connection-error snackbar when the host
 * activity supplied a SnackbarController.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.SnackbarHost;
import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;

public class CleanFolderProgressDialog extends MessageDialog {

    /**
     * Set in onAttach only when the activity is a SnackbarHost. Otherwise it stays null and
     * onError shows no snackbar.
     */
    private SnackbarController snackbarManager;

    /**
     * Stores the folder id under "folder" next to the base title and message entries.
     * CleanFolderEvent.access reads it back with that same key.
     */
    protected static Bundle newArguments(int title, int msgId, long folderId) {
        final Bundle args = createArguments(title, msgId);
        args.putLong("folder", folderId);
        return args;
    }

    public static MessageDialog newInstance(long folderId) {
        final CleanFolderProgressDialog instance = new CleanFolderProgressDialog();
        // Title 0 with cleaning_progress as the message resource. No "cancelable" flag is added,
        // so MessageDialog makes the dialog non-cancelable.
        instance.setArguments(newArguments(0, R.string.cleaning_progress, folderId));
        return instance;
    }
    private void playCompletionSound() {
        SoundService.from(getContext()).play(SoundCatalog.completion());
    }

    @Override
    protected void setUpDialog() {
        getAccessProcessor().process(new CleanFolderEvent(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SnackbarHost) {
            snackbarManager = ((SnackbarHost) activity).getSnackbarController();
        }
    }

    /**
     * Static, so it holds no implicit reference to the dialog. It reaches the dialog only through
     * the owner accessors and through the listener built in getCallHandler.
     */
    private static class CleanFolderEvent extends FragmentAccessEvent<CleanFolderProgressDialog, MailContentManager.SimpleResultListener> {

        private static final long serialVersionUID = 8966082399887015154L;

        protected CleanFolderEvent(CleanFolderProgressDialog owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            final long folderId = getOwnerOrThrow().getArguments().getLong("folder");
            final CommonDataManager dataManager = getDataManagerOrThrow();
            dataManager.cleanFolder(holder, folderId, this);
        }

        @Override
        protected MailContentManager.SimpleResultListener getCallHandler(final CleanFolderProgressDialog dialog) {
            return new MailContentManager.SimpleResultListener() {

                @Override
                public void onError() {
                    // The sound and the dismissal come first on both paths.
                    // dismissAllowingStateLoss is used because the result may arrive after the
                    // activity saved its state, where a plain dismiss throws.
                    dialog.playCompletionSound();
                    dialog.dismissAllowingStateLoss();
                    // The snackbar needs both the host's controller and an app context to load the
                    // string. If either is missing, the error is dropped silently. 2750 is the
                    // duration passed to the snackbar params.
                    Context context = getAppContext();
                    if (dialog.snackbarManager != null && context != null) {
                        SnackbarParams p = new SnackbarParams();
                        p.setMessage(context.getString(R.string.offline_search_connection_error));
                        p.setDuration(2750);
                        dialog.snackbarManager.enqueue(p);
                    }
                }

                @Override
                public void onSuccess() {
                    dialog.playCompletionSound();
                    dialog.dismissAllowingStateLoss();
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // The owner may already be gone when access is cancelled, so it is null-checked. The
            // method returns true in every case.
            CleanFolderProgressDialog owner = getOwner();
            if (owner != null) {
                owner.dismissAllowingStateLoss();
            }
            return true;
        }

        @Override
        protected void onAccess(CleanFolderProgressDialog owner) {
            // Dismisses the owner after the base onAccess work, so this path also closes the
            // progress dialog and not only the result listener does.
            super.onAccess(owner);
            owner.dismissAllowingStateLoss();
        }
    }
}
