/*
 * Turns each send-progress status into a snackbar and keeps at most one snackbar of its own. The
 * first is enqueued on the controller, later ones replace it in place, and dismissing forgets it
 * so the next one is enqueued again. onStatusUpdated stores the status and picks a state from its
 * notification type; the error and sent states also stop the mailbox sync controller's send
 * progress. The click handlers read the stored status to start the retry or edit service, or the
 * splash screen for re-login, so they do nothing once the status has been cleared.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.snackbar.SnackbarCallback;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.ui.fragments.mailbox.newmail.EditMailFragment;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "SendingMessageSnackBarUpdater")
public class SendingMessageSnackBarUpdater{

    private static final Log log = Log.getLog(EditMailFragment.class);
    private SnackbarController snackbarController;
    private Context context;
    /**
     * Non-null means the controller holds one of this updater's snackbars, which later states
     * replace instead of adding another.
     */
    private SnackbarParams snackBar;
    /**
     * The status behind the current snackbar; click listeners read it when pressed.
     */
    private SendMessageProgressStatus status;


    public SendingMessageSnackBarUpdater(Context context, SnackbarController snackbarController) {
        this.snackbarController = snackbarController;
        this.context = context;
    }

    private int getCloseDelay() {
        // Read from default shared preferences on each call; 3000 ms when the key is unset.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("close_snack_bar_delay", 3000);
    }

    private Context getContext() {
        return context;
    }

    /**
     * Age limit, in ms, beyond which a SENT status is no longer shown; 3000 by default.
     */
    private int getInactiveDelay() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("inactive_snack_bar_delay", 3000);
    }

    private SnackbarParams buildInvalidRecipientSnackbar() {
        SnackbarParams params = new SnackbarParams();
        params.setAction(getString2(R.string.invalid_recipient_btn), editClickListener);
        params.setText(status.getContext().getText());
        return params;
    }

    private SnackbarParams buildNoAuthSnackbar() {
        String text = getContext().getString(R.string.no_auth, status.getLogin());
        SnackbarParams params = new SnackbarParams();
        params.setAction(getString2(R.string.no_auth_btn), noAuthClickListener);
        params.setText(text);
        return params;
    }

    private String getSendingMessageText() {
        final String text;
        // With a count of 3 the formatted text gets 2; with a count of 1 or less a plain string
        // without a number is used. Drafts have their own wording in both cases.
        if (status.getCount() > 1) {
            int id = status.getContext().isDraft() ? R.string.sending_draft_with_count : R.string.sending_message_with_count;
            text = getContext().getString(id, status.getCount() - 1);
        } else {
            int id = status.getContext().isDraft() ? R.string.sending_draft : R.string.sending_message;
            text = getString2(id);
        }
        return text;
    }

    private String getString2(int resId) {
        return getContext().getString(resId);
    }

    private View.OnClickListener noAuthClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (status != null) {
                // NEW_TASK is needed because the stored context need not be an activity;
                // setPackage limits the intent to this app.
                getContext().startActivity(SplashScreenActivity.createIntent(getContext()).setAction("check_access").putExtra("account_login", status.getLogin()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(getContext().getPackageName
                        ()));
                dismissSnackbar();
            }
        }
    };

    private SnackbarParams buildSendingErrorSnackbar() {
        SnackbarParams params = new SnackbarParams();
        params.setAction(getString2(R.string.sending_error_btn), retryClickListener);
        params.setErrorStyle();
        params.setText(getString2(R.string.sending_error));
        return params;
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (status != null) {
                // Unlike the edit handler, retry neither clears the status nor dismisses the
                // snackbar.
                getContext().startService(new Intent("com.my.mail.RETRY_MAIL")
                        .putExtra("notification_type", status.getNotificationType())
                        .putExtra("account", status.getLogin())
                        .putExtra("notification_id", status.getNotificationId())
                        .setPackage(getContext().getPackageName()));
            }
        }
    };

    private SnackbarParams buildSnackbarForStatus() {
        // An auth problem takes precedence over a bad message; anything else gets the generic
        // error with a retry action.
        if (status.getContext().isAuthRequired()) {
            return buildNoAuthSnackbar();
        } else if(status.getContext().isBadMessage()) {
            return buildInvalidRecipientSnackbar();
        }
        return buildSendingErrorSnackbar();
    }

    private void showErrorState() {
        SnackbarParams params = buildSnackbarForStatus();
        // Tapping the body opens the editor whichever action the error offers; the snackbar is
        // indefinite, so it stays until it is replaced or acted on.
        params.setClickListener(editClickListener);
        params.setIndefinite();
        showSnackbar(params);
        MailboxSyncController.from(getContext()).getSendProgress().stop();
    }

    private void showOutdatedState() {
        dismissSnackbar();
    }

    private void showSendingState() {
        SnackbarParams params = new SnackbarParams();
        params.setAction(getString2(R.string.sending_message_btn), editClickListener);
        params.setText(getSendingMessageText());
        params.setIndefinite();
        showSnackbar(params);
    }

    private void showSentState() {
        // A SENT status older than the inactive delay is not shown; for example, one that is 5000
        // ms old against the default 3000 is dismissed. A fresh one shows for the close delay, and
        // its dismissal clears the status.
        if (System.currentTimeMillis() - status.getCreationTime() < getInactiveDelay()) {
            int id = status.getContext().isDraft() ? R.string.saved_in_drafts : R.string.message_sent_successful;
            SnackbarParams params = new SnackbarParams();
            params.setCallback(new DismissCallback());
            params.setText(getContext().getString(id));
            params.setDuration(getCloseDelay());
            showSnackbar(params);
        }else{
            dismissSnackbar();
        }
        MailboxSyncController.from(getContext()).getSendProgress().stop();
    }

    /**
     * WAITING is shown as no connection: the action retries, the body opens the editor, and the
     * snackbar stays until replaced.
     */
    private void showNoInternetState() {
        int id = status.getContext().isDraft() ? R.string.no_internet_conection_draft : R.string.no_internet_conection;
        SnackbarParams params = new SnackbarParams();
        params.setText(getString2(id));
        params.setAction(getString2(R.string.no_internet_conection_btn), retryClickListener);
        params.setClickListener(editClickListener);
        params.setErrorStyle();
        params.setIndefinite();
        showSnackbar(params);
    }

    private void showSnackbar(SnackbarParams params){
        if (snackBar != null) {
            updateSnackbar(params);
        } else {
            showNewSnackbar(params);
        }
    }

    private void dismissSnackbar() {
        if (snackBar != null) {
            snackbarController.dismiss2(snackBar);
            // Forgotten here so the next state enqueues a new snackbar instead of replacing one
            // that was dismissed.
            snackBar = null;
        }
    }

    private boolean isSentStatus(){
        return status != null && status.getNotificationType() == NotificationType.SENT;
    }

    private void clearStatus() {
        if(getContext() != null) {
            // Also clears the relay's last status, so it is not replayed when a listener attaches
            // again.
            Locator.from(getContext()).locate(SendMessageProgressRelay.class).clearLastStatus();
        }
        status = null;
    }

    public void onStatusUpdated(SendMessageProgressStatus newStatus) {
        android.util.Log.d("SnackbarTest", "updateSnackBarView. State: " + newStatus.getNotificationType().name());
        // LOGOUT never becomes the stored status. It only dismisses the snackbar when its login
        // equals the current status's login, so a logout from another account leaves the snackbar
        // alone.
        if(newStatus.getNotificationType() == NotificationType.LOGOUT){
            if(status != null && status.getLogin() != null && status.getLogin().equals(newStatus.getLogin())){
                dismissSnackbar();
            }
            return;
        }

        // Stored before the switch, because every show method and any later click reads it.
        status = newStatus;
        // A type with no case here still replaces the stored status but changes nothing on screen.
        switch (newStatus.getNotificationType()){
            case OUTDATED:
                showOutdatedState();
                break;
            case ERROR:
            case SKIPPABLE_ERROR:
                showErrorState();
                break;
            case SENT:
                showSentState();
                break;
            case SENDING:
                showSendingState();
                break;
            case WAITING:
                showNoInternetState();
                break;
        }
    }

    private void showNewSnackbar(SnackbarParams params){
        snackBar = params;
        snackbarController.enqueue(params);
    }

    private void updateSnackbar(SnackbarParams params){
        // The old params identify which snackbar to swap; the field is updated afterwards so the
        // next call replaces the new one.
        snackbarController.replace2(snackBar, params);
        snackBar = params;
    }

    public void attachProgressListener(ProgressObserver<SendMessageProgressStatus> progressListener){
        // The relay replays its last status at once, so the listener may receive an update during
        // this call.
        Locator.from(getContext()).locate(SendMessageProgressRelay.class).attachListener(progressListener);
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (status != null) {
                log.d("EmptyLogin login at edit fragment is " + status.getLogin());
                getContext().startService(new Intent("com.my.mail.EDIT_NEW_MAIL")
                        .putExtra("extra_from_snackbar", true)
                        .putExtra("extra_send_type", status.getSendType())
                        .putExtra("sending_message_id", status.getSendingMessageId())
                        .putExtra("params_id", status.getParamsId())
                        .putExtra("notification_type", status.getNotificationType())
                        .putExtra("account", status.getLogin())
                        .putExtra("notification_id", status.getNotificationId())
                        .setPackage(getContext().getPackageName()));
                // Cleared only after the intent is built, because its extras are read from the
                // status.
                clearStatus();
                dismissSnackbar();
            }
        }
    };

    /**
     * Runs when the success snackbar closes, so the finished send is forgotten and not replayed.
     */
    private class DismissCallback extends SnackbarCallback {

        @Override
        public void onDismissed() {
            clearStatus();
        }
    }

    public void clearSendingStatus(){
        // Only a SENT status is also removed from the relay, so any other status can still be
        // replayed there; this updater's own copy is dropped in every case.
        if(isSentStatus()){
            Locator.from(getContext()).locate(SendMessageProgressRelay.class).clearLastStatus();
        }
        status = null;
    }
}
