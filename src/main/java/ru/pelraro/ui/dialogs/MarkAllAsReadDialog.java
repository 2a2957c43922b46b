/*
 * Asks the user to confirm marking every message in one folder as read, with the unread count in
 * the message. On confirm the dialog closes and a MarkAllMessageCommand with UNSET_UNREAD is run
 * through the RequestArbiter, and the result is observed on the main thread. A successful status
 * forces a sync; any other status, a cancellation or an error shows a feedback message that
 * depends on connectivity. Analytics log the skip as the panel's first action and the confirm as
 * its second, tagged with the plate id and location.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.my.mail.R;

import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.MarkAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DataManagerImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.PlateActionTracker;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MarkAllAsReadDialog")
public class MarkAllAsReadDialog extends MetaThreadsDialog {

    private static final Log LOG = Log.getLog(MarkAllAsReadDialog.class);

    /**
     * Assigned in onAttach; markAllAsRead depends on it, so it must run after attachment.
     */
    private CommonDataManager dataManager;

    /**
     * Records the plate action before the base skip handling, then logs the first panel action
     * under the confirmation tag.
     */
    @Override
    protected void onSkip() {
        new PlateActionTracker(getContext(), getPlateId()).track();
        super.onSkip();
        MailAppDependencies.analytics(getContext()).messageListPanelFirstAction(getConfirmationTag(), getLocation(), isLeelooEnabled());
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected void onPositiveButtonClick() {
        // The dialog is dismissed first; the command's result goes to MarkAllResultListener, which
        // holds only the application context, not this dialog.
        dismissDialog();
        markAllAsRead();
    }

    @Override
    protected String getMessage() {
        // The message resource id comes from the arguments and is formatted with the unread count,
        // e.g. a count of 7 fills the placeholder with 7.
        return getString(getArguments().getInt("message"), getUnreadCount());
    }

    private int getUnreadCount() {
        return getArguments().getInt("unread_count");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }

    private void markAllAsRead() {
        final MailboxContext account = dataManager.getCurrentProfile();
        final Application appContext = dataManager.getApplication();
        // findFolder must return the folder here, because its server last-modified value goes into
        // the command parameters.
        final MailBoxFolder folder = dataManager.findFolder(new AccessCallBackHolder(null, null), getFolderId());
        new MarkAllMessageCommand(appContext,
                MarkAllMessageCommand.Params.markSyncOperation(account, getFolderId(), folder.getServerLastModified(), MarkSyncOperation.UNSET_UNREAD))
                .execute(Locator.locate(appContext, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new MarkAllResultListener(appContext));
        MailAppDependencies.analytics(getContext()).messageListPanelSecondAction(getConfirmationTag(), getLocation(), isLeelooEnabled());
    }

    /**
     * Keeps only a Context, so it can still report the result after the dialog is gone.
     */
    private static class MarkAllResultListener implements ObservableFuture.CommandCallback<CommandStatus<?>> {

        private final Context context;

        private MarkAllResultListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDone(CommandStatus<?> result) {
            // Only CommandStatus.OK triggers the sync; any other status goes to the feedback
            // message.
            if (result instanceof CommandStatus.OK) {
                forceSync();
            } else {
                showResultMessage();
            }
        }

        private void forceSync() {
            // Casts the shared data manager to DataManagerImpl to request a sync of the current
            // login with the force flag set.
            final DataManagerImpl contentManager = (DataManagerImpl) CommonDataManager.from(context);
            final Bundle forceSyncExtras = new Bundle();
            forceSyncExtras.putBoolean("sync_force_extra", true);
            contentManager.sync(contentManager.getCurrentLogin(), forceSyncExtras);
        }

        @Override
        public void onCancelled() {
            showResultMessage();
        }

        @Override
        public void onError(Exception e) {
            showResultMessage();
        }

        public void showResultMessage() {
            // Online, the generic failure text is shown with the default message suppressed;
            // offline, the restore-connection text is shown with the network error suppressed.
            final boolean isConnected = ConnectivityChecker.isConnected(context);
            final FeedbackService.FeedbackBuilder feedbackBuilder = FeedbackService.obtain(context).createBuilder();
            if (isConnected) {
                feedbackBuilder.setMessage(context.getString(R.string.operation_unsuccess))
                        .suppressDefault();
            } else {
                feedbackBuilder.setMessage(context.getString(R.string.mapp_restore_inet))
                        .suppressNetworkError();
            }
            feedbackBuilder.show();
        }
    }

    private String getConfirmationTag() {
        // E.g. plate id "Unread" gives the tag "unread_confirm", used for analytics events.
        return getPlateId().toLowerCase() + "_confirm";
    }

    private String getPlateId() {
        return getArguments().getString("plate_id");
    }

    public static MarkAllAsReadDialog newInstance(long folderId, Plate plate, int unreadCount) {
        MarkAllAsReadDialog dialog = new MarkAllAsReadDialog();
        // Not cancelable, so the dialog closes only through its own buttons.
        dialog.setCancelable(false);
        DialogArgsBuilder argsBuilder = MetaThreadsDialog.newArgumentsBuilder();
        argsBuilder.setFolderId(folderId);
        argsBuilder.setTitle(R.string.notification_action_mark_all_read);
        argsBuilder.setMessage(R.string.mark_all_as_read_confirm);
        Bundle args = argsBuilder.build();
        args.putString("plate_id", plate.getId());
        // The location is lower-cased with Locale.ENGLISH before storage, so getLocation returns
        // that form.
        args.putString("plate_location", plate.getLocation().toString().toLowerCase(Locale.ENGLISH));
        args.putInt("unread_count", unreadCount);
        dialog.setArguments(args);
        return dialog;
    }

    private long getFolderId() {
        return getArguments().getLong("folder_id");
    }

    @Keep
    private String getLocation() {
        return getArguments().getString("plate_location");
    }

    @Keep
    private boolean isLeelooEnabled() {
        // Always true; the value is only passed on to analytics calls.
        return true;
    }
}
