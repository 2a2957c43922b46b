/*
 * Runs the queue of persisted outgoing messages one row at a time as a command group. It starts
 * with a query for the first pending params row. Each successful selection either finishes the
 * run, or loads that row, checks connectivity and the matching account, and queues the transport's
 * send command plus a state change to SENDING. A successful send deletes the row, and the deletion
 * result queues the next selection; failures record an error state, notify the user and select the
 * next row with the error flag. Progress, errors and the final status go out through an
 * ItemsSource, and the number of sent messages becomes the group result.
 */
package ru.pelraro.logic.sendmessage;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandFactory;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.SendMessageCommand;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectFirstSendMessagePersistParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SendMessageCleanupCmd;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageProgressStatus;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.AlreadyDoneCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SendMessagesCommandGroup")
public class SendMessagesCommandGroup extends CommandGroup2 implements AlreadyDoneCommand {

    private static final Log log = Log.getLog(SendMessagesCommandGroup.class);

    private Context context;
    /**
     * The send command now running. onExecuteCommand recognises its result by identity with this
     * field, and isAlreadyDone consults it.
     */
    private SendMessageCommand currentCommand;
    private MailContentManager dataManager;
    private final SendMessageNotifier notifier;
    /**
     * Main-looper handler used only to delay folder syncs in refreshCurrentFolder.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so reads through getCurrentParams and getPersistParams see the latest row. It is
     * null before the first selection and again after finishSending.
     */
    private volatile SendMessagePersistParamsImpl persistParams;
    /**
     * Set by a successful send and cleared when a new send starts; it is one half of
     * isAlreadyDone.
     */
    private volatile boolean done = false;
    /**
     * Recreated for each selected row. It stays null until the first row is found, which is why
     * sendStatusUpdate checks it.
     */
    private ItemsSource progress;
    /**
     * Initialised by the constructor, overwritten with the count from each selection result, and
     * decremented once in finishSending before the final status is published with it.
     */
    private int retryCount;
    private int sentCount;
    /**
     * Only ever set to true, so after the first failure every later selection query in this run
     * receives true.
     */
    private boolean hasError;
    /**
     * Last row that failed; finishSending builds the SKIPPABLE_ERROR summary from it.
     */
    private SendMessagePersistParamsImpl errorParams;

    /**
     * Queues only the first selection. Every later command is added by the result handlers as
     * earlier commands finish.
     */
    public SendMessagesCommandGroup(Context context, SendMessageNotifier notifier, int retryCount) {
        this.context = context;
        this.dataManager = CommonDataManager.from(context);
        this.notifier = notifier;
        this.retryCount = retryCount;
        sentCount = 0;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context));
    }

    /**
     * Only these two statuses count here; auth, simple and retry-limit errors are classified
     * earlier in handleErrorStatus.
     */
    private boolean isErrorStatus(Object status) {
        return status instanceof MailCommandStatus.EMPTY_RESULT_ERROR
                || status instanceof CommandStatus.CANCELLED;
    }

    /**
     * Persists the SENDING state for the current row as a queued command, added after the send
     * command in startSending.
     */
    private void setSendingState() {
        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(
                persistParams.getId(),
                SendMessageState.SENDING);
        addCommand(new ChangeMessagePersistParamsStateCmd(context, params));
    }

    private void setErrorState(SendMessageState state, String message) {
        setErrorStateWithText(state, message, message);
    }

    /**
     * Updates the in-memory entity first, so applyErrorState in finishSending sees the new state
     * and message, and then queues the persisted change. The second argument becomes the stored
     * sending error message, and the third is passed along in the command params.
     */
    private void setErrorStateWithText(SendMessageState state, String message, String text) {
        persistParams.setState(state);
        persistParams.setSendingErrorMessage(message);
        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(persistParams.getId(),
                state, message, text);
        addCommand(new ChangeMessagePersistParamsStateCmd(context, params));
    }

    /**
     * Runs the deletion directly through the RequestArbiter instead of adding it to this group.
     * Its result therefore never reaches onDeleteParamsResult, and no next selection is queued
     * from that handler.
     */
    private void deleteSendParams() {
        new DeleteSendMessageParamsCmd(context, persistParams.getId()).execute(Locator.locate(context, RequestArbiter.class));
        refreshCurrentFolder(persistParams.getSendMessageReason());
        sendAnalytics();
    }

    /**
     * Records NO_AUTH_ERROR with the localized login-required text, shows a skippable error with
     * the auth flag set, remembers the row as the last error, and selects the next row so the run
     * continues.
     */
    private void handleNoAuth(SendMessageNotificationParams.Builder builder) {
        String message = context.getString(R.string.notification_error_need_login);
        builder.setAuthRequired(true);
        builder.setText(message);
        setErrorState(SendMessageState.NO_AUTH_ERROR, message);
        notifyUser(NotificationType.SKIPPABLE_ERROR, builder.build());
        hasError = true;
        errorParams = persistParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, hasError));
    }

    /**
     * The SENDING notification is updated first in every case. Statuses are then classified in
     * order: auth or session failure, then SIMPLE_ERROR, then cancellation or the two statuses in
     * isErrorStatus, then retry-limit exhaustion, and anything else as a server error. In the
     * cancellation branch only EMPTY_RESULT_ERROR is handled; otherwise no state is recorded and
     * no selection is queued.
     */
    private <T> void handleErrorStatus(final Command<?, T> command, T status, SendMessageNotificationParams.Builder builder) {
        notifier.updateNotifications(persistParams.getGeneratedParamId(), persistParams.getLogin(), false, NotificationType.SENDING);
        if ((status instanceof NetworkCommandStatus.NO_AUTH) || (status instanceof NetworkCommandStatus.BAD_SESSION)) {
            handleNoAuth(builder);
        } else if (status instanceof CommandStatus.SIMPLE_ERROR) {
            handleBadMessage(command, status, builder);
        } else if (isCancelled() || isErrorStatus(status)) {
            if (status instanceof MailCommandStatus.EMPTY_RESULT_ERROR) {
                handleServerError(builder);
            }
        } else if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            handleNoConnection(builder);
        } else {
            handleServerError(builder);
        }
    }

    /**
     * Sends with reason DRAFT are not reported. mail_category is added only for types other than
     * NEW_MAIL whose transaction category is set and has transaction info.
     */
    private void sendAnalytics() {
        SendMessageReason reason = persistParams.getSendMessageReason();
        if (reason != SendMessageReason.DRAFT) {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type", persistParams.getSendMessageType().getAnalyticsName());
            if (persistParams.getTransactionCategory() != null && persistParams.getSendMessageType() != SendMessageType.NEW_MAIL) {
                MailItemTransactionCategory.TransactionInfo transactionInfo = persistParams.getTransactionCategory().getTransactionInfo();
                if (transactionInfo != null) {
                    attributes.put("mail_category", transactionInfo.getCategoryName());
                }
            }
            MailAppDependencies.analytics(context).sendMessageSentAnalytics(attributes);
        }
    }

    /**
     * Marks the row done, counts it and updates the SENDING notification. It then queues the row
     * deletion, and that deletion's result in onDeleteParamsResult is what continues the queue.
     */
    private void onSendSuccess() {
        this.done = true;
        sentCount++;
        notifier.updateNotifications(persistParams.getGeneratedParamId(), persistParams.getLogin(), false, NotificationType.SENDING);
        addCommand(new DeleteSendMessageParamsCmd(context, persistParams.getId()));
        refreshCurrentFolder(persistParams.getSendMessageReason());
        sendAnalytics();
    }

    /**
     * A job is scheduled only when the device is actually offline; while connected, the user sees
     * only the retryable error.
     */
    private void handleNoConnection(SendMessageNotificationParams.Builder builder) {
        builder.setText(context.getString(R.string.network_error_no_connection));
        builder.setRetryable(true);
        notifyUser(NotificationType.ERROR, builder.build());
        if (!ConnectivityChecker.isConnected(context)) {
            scheduleSendService();
        }
    }

    /**
     * Called when a selection returns no row. It queues a cleanup command and decrements
     * retryCount, which sendStatusUpdate reports as the count. It then publishes a SKIPPABLE_ERROR
     * summary for the last failed row if any failure happened in this run, or otherwise SENT for
     * the last processed row. If no row was ever selected, nothing is published. Clearing
     * persistParams afterwards makes getCurrentParams return null.
     */
    private void finishSending() {
        addCommand(DatabaseCommandFactory.wrap(new SendMessageCleanupCmd(context)));
        retryCount--;
        if (hasError) {
            SendMessageNotificationParams.Builder notificationParamsBuilder = SendMessageNotificationParams.newBuilder();
            applyErrorState(errorParams, notificationParamsBuilder);
            sendStatusUpdate(errorParams, NotificationType.SKIPPABLE_ERROR, notificationParamsBuilder.build(), errorParams.getSendMessageType());
        } else if (persistParams != null) {
            SendMessageNotificationParams.Builder notificationParamsBuilder = SendMessageNotificationParams.newBuilder();
            notificationParamsBuilder.setDraft(persistParams.getSendMessageReason() == SendMessageReason.DRAFT);
            sendStatusUpdate(persistParams, NotificationType.SENT, notificationParamsBuilder.build(), persistParams.getSendMessageType());
        }
        persistParams = null;
    }

    /**
     * Online, the send starts at once when the current profile's login matches the row; otherwise
     * the account caches are loaded and onLoadAccountsResult looks for the profile. Offline, it
     * shows WAITING, or SKIPPABLE_ERROR with the stored error details when the row state is
     * skippable. It then schedules the job and queues no further command.
     */
    private void loadAccountAndSend() {
        if (ConnectivityChecker.isConnected(context)) {
            final MailboxProfile profile = dataManager.getCurrentProfile().getProfile();
            if (profile != null && profile.getLogin().equals(persistParams.getLogin())) {
                startSending(persistParams, dataManager.getCurrentProfile());
            } else {
                addCommand(new LoadAccountsInMailCacheCmd(context));
            }
        } else {
            SendMessageNotificationParams.Builder notificationParamsBuilder = SendMessageNotificationParams.newBuilder();
            notificationParamsBuilder.setDraft(persistParams.getSendMessageReason() == SendMessageReason.DRAFT);
            clearNotifications();
            NotificationType type = NotificationType.WAITING;
            if (persistParams.getState().isSkippable()) {
                type = NotificationType.SKIPPABLE_ERROR;
                applyErrorState(persistParams, notificationParamsBuilder);
            }
            notifyUser(type, notificationParamsBuilder.build());
            scheduleSendService();
        }
    }

    /**
     * Stores SERVER_ERROR with a null message, so a later applyErrorState adds neither text nor
     * flags for this row.
     */
    private void handleServerError(SendMessageNotificationParams.Builder builder) {
        setErrorState(SendMessageState.SERVER_ERROR, null);
        notifyUser(NotificationType.SKIPPABLE_ERROR, builder.build());
        hasError = true;
        errorParams = persistParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, hasError));
    }

    /**
     * With EXPANDED_SIMPLE_ERROR, message and text come from the status itself (its message and
     * its data). Otherwise both are the data of the command's own SIMPLE_ERROR result. The casts
     * require string data, or ClassCastException is thrown. The text value is what is stored as
     * the row's sending error message, which applyErrorState later shows.
     */
    private <T> void handleBadMessage(Command<?, T> command, T status, SendMessageNotificationParams.Builder builder) {
        String message;
        String text;
        if (status instanceof MailCommandStatus.EXPANDED_SIMPLE_ERROR) {
            MailCommandStatus.EXPANDED_SIMPLE_ERROR error = (MailCommandStatus.EXPANDED_SIMPLE_ERROR) status;
            message = error.getMessage();
            text = (String) error.getData();
        } else {
            CommandStatus.SIMPLE_ERROR result = (CommandStatus.SIMPLE_ERROR) command.getResult();
            message = (String) result.getData();
            text = message;
        }
        builder.setText(text);
        builder.setBadMessage();
        setErrorStateWithText(SendMessageState.BAD_MESSAGE_ERROR, text, message);
        notifyUser(NotificationType.SKIPPABLE_ERROR, builder.build());
        hasError = true;
        errorParams = persistParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, hasError));
    }

    private SendMessagePersistParamsImpl extractParams(CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long> responce) {
        return responce.getItem();
    }

    private void publishResult() {
        setResult(sentCount);
    }

    /**
     * Restores notification details from the stored row state. NO_AUTH_ERROR sets the auth flag
     * and BAD_MESSAGE_ERROR the bad-message flag, each with the stored error message; any other
     * state leaves the builder untouched.
     */
    private void applyErrorState(SendMessagePersistParamsImpl sendParams, SendMessageNotificationParams.Builder builder) {
        if (sendParams.getState() == SendMessageState.NO_AUTH_ERROR) {
            builder.setAuthRequired(true);
            builder.setText(sendParams.getSendingErrorMessage());
        } else if (sendParams.getState() == SendMessageState.BAD_MESSAGE_ERROR) {
            builder.setBadMessage();
            builder.setText(sendParams.getSendingErrorMessage());
        }
    }

    /**
     * Steps in order: reset done and clear earlier error and waiting notifications, then create
     * the transport's send command with the ItemsSource as its progress sink. Store it in
     * currentCommand so its result is recognised, queue the SENDING state change, and notify
     * progress listeners. The cast requires createSend to return a SendMessageCommand.
     */
    private void startSending(SendMessagePersistParamsImpl params, final MailboxContext mailboxContext) {
        done = false;
        clearNotifications();
        CommandGroup2 command = mailboxContext.getTransport().createSend(context, mailboxContext,
                params, progress);
        addCommand(command);
        currentCommand = (SendMessageCommand) command;
        progress.setCommand(currentCommand);
        setSendingState();
        progress.notifyChanged();
    }

    /**
     * Runs only on API 24 and above; older versions schedule nothing. The job id is fixed, so
     * scheduling again replaces a pending job with the same id.
     */
    private void scheduleSendService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(
                    new JobInfo.Builder(100, new ComponentName(context, SendMailServiceScheduler.class))
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .build());
        }
    }

    /**
     * When the active folder is one of two specific ids, that folder's sync is posted to the main
     * looper with a 500 ms delay. Otherwise, scheduled sends sync one fixed folder immediately,
     * and every other case syncs nothing.
     */
    private void refreshCurrentFolder(SendMessageReason sendMessageReason) {
        final long currentFolderId = dataManager.getActiveFolderId();
        if (currentFolderId == 500001L || currentFolderId == 500000L) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataManager.requestFolderSync(currentFolderId);
                }
            }, 500);
        } else if (sendMessageReason == SendMessageReason.SCHEDULE) {
            dataManager.requestFolderSync(500014L);
        }
    }

    /**
     * Shows the notification and mirrors the same type and params to progress listeners; it
     * requires persistParams to be non-null.
     */
    private void notifyUser(NotificationType type, SendMessageNotificationParams params) {
        notifier.showNotification(persistParams, type, params);
        sendStatusUpdate(persistParams, type, params, persistParams.getSendMessageType());
    }

    /**
     * The parameter shadows the field, which lets finishSending publish for errorParams. SENT
     * statuses carry only the params, type, count and send type. Every other type also carries the
     * login, notification id, row id and generated message id. Nothing is published while progress
     * is null.
     */
    private void sendStatusUpdate(SendMessagePersistParamsImpl persistParams, NotificationType type, SendMessageNotificationParams params, SendMessageType sendType) {
        if (progress != null) {
            if (type == NotificationType.SENT) {
                SendMessageProgressStatus.SendMessageProgressStatusBuilder builder = SendMessageProgressStatus.newBuilder();
                builder.setContext(params);
                builder.setNotificationType(type);
                builder.setCount(retryCount);
                builder.setSendType(sendType);
                progress.publish(builder.build());
                log.d("EmptyLogin status SENT with login: " + persistParams.getLogin());
            } else {
                SendMessageProgressStatus.SendMessageProgressStatusBuilder builder = SendMessageProgressStatus.newBuilder();
                builder.setContext(params);
                builder.setNotificationType(type);
                builder.setCount(retryCount);
                builder.setLogin(persistParams.getLogin());
                builder.setNotificationId(SendMailService.getNotificationId(persistParams.getGeneratedParamId(), type));
                builder.setParamsId(persistParams.getId());
                builder.setSendingMessageId(persistParams.getGeneratedParamId());
                builder.setSendType(sendType);
                progress.publish(builder.build());
                log.d("EmptyLogin status NOT SENT with login: " + persistParams.getLogin());
            }
        }
    }

    /**
     * Continues the queue only when exactly one row was deleted; a null result or any other count
     * queues nothing.
     */
    private <T> void onDeleteParamsResult(T result) {
        if (result != null) {
            CommandResult.CommonResponse res = (CommandResult.CommonResponse) result;
            if (res.getCount() == 1) {
                addCommand(new SelectFirstSendMessagePersistParamsCmd(context, hasError));
            }
        }
    }

    /**
     * The accounts' profiles are kept in the data manager's caches, not in the rows read.
     */
    private <T> void onLoadAccountsResult(T result) {
        if (result != null) {
            // The accounts' profiles are kept in the data manager's caches, not in the rows read.
            List<MailboxProfile> items = dataManager.getProfiles();
            if (items != null) {
                for (MailboxProfile profile : items) {
                    // If no account's profile matches the login, nothing is queued and the group
                    // ends without sending this message.
                    if (profile.getLogin().equals(persistParams.getLogin())) {
                        startSending(persistParams, new BaseMailboxContext(profile));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A non-OK status ends handling here. An OK result with no item finishes the run. Otherwise
     * the row becomes current with a fresh ItemsSource, unless the notifier already has a pending
     * send for that row id, in which case nothing is queued.
     */
    private <T> void onSelectFirstResult(T result) {
        if (DatabaseCommand.statusOK(result)) {
            CommandResult.CommonResponse res = (CommandResult.CommonResponse) result;
            retryCount = res.getCount();
            if (res.getItem() == null) {
                finishSending();
            } else {
                persistParams = extractParams(res);
                progress = new ItemsSource(context, persistParams, notifier, retryCount);
                if (notifier.hasPendingSend(persistParams.getId())) {
                    return;
                }
                loadAccountAndSend();
            }
        }
    }

    /**
     * Runs inside a progress update batch, and endUpdate in finally closes it even if a handler
     * throws. An OK result counts as success. In a cancelled group whose command reports already
     * done, the row is deleted directly as if it had been sent. Every other result goes to
     * handleErrorStatus.
     */
    private <T> void onCommandResult(Command<?, T> command, T result) {
        progress.beginUpdate();
        progress.cancelPending();
        SendMessageNotificationParams.Builder builder = SendMessageNotificationParams.newBuilder();
        builder.setDraft(persistParams.getSendMessageReason() == SendMessageReason.DRAFT);
        try {
            if (result instanceof CommandStatus.OK) {
                onSendSuccess();
            } else {
                if (isCancelled() && command instanceof AlreadyDoneCommand && ((AlreadyDoneCommand) command).isAlreadyDone()) {
                    log.d("onAlreadyDone " + isCancelled());
                    deleteSendParams();
                } else {
                    log.d("onErrorStatus" + isCancelled() + " " + Thread.currentThread().isInterrupted());
                    handleErrorStatus(command, result, builder);
                }
            }
        } finally {
            progress.endUpdate();
        }
    }

    /**
     * Passes ERROR, WAITING and SKIPPABLE_ERROR as the type list for this message's notifications.
     */
    private void clearNotifications() {
        notifier.updateNotifications(persistParams.getGeneratedParamId(), persistParams.getLogin(),
                false,
                NotificationType.ERROR, NotificationType.WAITING, NotificationType.SKIPPABLE_ERROR);
    }

    /**
     * Reads the volatile field once into a local, so the null check and the use see the same row.
     * As a side effect it updates that row's SENDING notification.
     */
    SendMessagePersistParamsImpl getCurrentParams() {
        SendMessagePersistParamsImpl params = persistParams;
        if (params != null) {
            notifier.updateNotifications(params.getGeneratedParamId(), params.getLogin(), false, NotificationType.SENDING);
        }
        return params;
    }

    /**
     * True when the running send command reports already done, or after a successful send has set
     * done, since && binds before ||.
     */
    @Override
    public boolean isAlreadyDone() {
        return currentCommand instanceof AlreadyDoneCommand && ((AlreadyDoneCommand) currentCommand).isAlreadyDone() || done;
    }

    /**
     * Every finished child command passes through here. Dispatch is by type, except for the send,
     * which is matched by identity with currentCommand; the selection check comes first. The
     * result is returned unchanged.
     */
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorProvider executorProvider) {
        T result = super.onExecuteCommand(command, executorProvider);
        log.d("onExecuteCommand " + command + " " + result);
        if (command instanceof SelectFirstSendMessagePersistParamsCmd) {
            onSelectFirstResult(result);
        } else if (command == currentCommand) {
            onCommandResult(command, result);
        } else if (command instanceof LoadAccountsInMailCacheCmd) {
            onLoadAccountsResult(result);
        } else if (command instanceof DeleteSendMessageParamsCmd) {
            onDeleteParamsResult(result);
        }
        return result;
    }

    /**
     * Once all queued commands have finished, the number of successful sends is set as the group
     * result.
     */
    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        publishResult();
    }

    public SendMessagePersistParamsImpl getPersistParams() {
        return persistParams;
    }
}
