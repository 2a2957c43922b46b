package ru.pelraro.logic.sendmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.SendMessageCommand;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.content.SendMessageProgressRelay;
import ru.pelraro.logic.content.SendMessageProgressStatus;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.utils.Locator;

/**
 * Progress of the one message SendMessagesCommandGroup is sending: upload progress from the send
 * command refreshes the SENDING notification, and the group's statuses go to the
 * SendMessageProgressRelay on the main thread (its listener is a screen's snackbar). Between
 * beginUpdate and endUpdate a published status is held back and only the last one goes out at
 * endUpdate; cancelPending drops it.
 */
class ItemsSource implements ProgressObserver<UploadProgress> {

    private final Context context;
    private final SendMessagePersistParamsImpl params;
    private final SendMessageNotifier notifier;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final int retryCount;
    private SendMessageCommand command;
    private UploadProgress lastProgress;
    private int updateDepth;
    private SendMessageProgressStatus pendingStatus;

    ItemsSource(Context context, SendMessagePersistParamsImpl params, SendMessageNotifier notifier, int retryCount) {
        this.context = context.getApplicationContext();
        this.params = params;
        this.notifier = notifier;
        this.retryCount = retryCount;
    }

    void setCommand(SendMessageCommand command) {
        this.command = command;
    }

    synchronized void beginUpdate() {
        updateDepth++;
    }

    void endUpdate() {
        SendMessageProgressStatus status = null;
        synchronized (this) {
            if (updateDepth > 0 && --updateDepth == 0) {
                status = pendingStatus;
                pendingStatus = null;
            }
        }
        if (status != null) {
            relay(status);
        }
    }

    synchronized void cancelPending() {
        pendingStatus = null;
    }

    void publish(SendMessageProgressStatus status) {
        synchronized (this) {
            if (updateDepth > 0) {
                pendingStatus = status;
                return;
            }
        }
        relay(status);
    }

    /**
     * Shows the SENDING notification with the upload progress in percent, or an indeterminate bar
     * while the total is not known, and publishes the SENDING status (a screen's snackbar shows it).
     */
    void notifyChanged() {
        SendMessageNotificationParams.Builder builder = SendMessageNotificationParams.newBuilder();
        builder.setDraft(params.getSendMessageReason() == SendMessageReason.DRAFT);
        UploadProgress progress = lastProgress;
        if (progress != null && progress.hasTotal()) {
            builder.setCount(100);
            builder.setFlags((int) Math.min(100, progress.getProgress() * 100 / progress.getTotal()));
        }
        SendMessageNotificationParams notificationParams = builder.build();
        notifier.showNotification(params, NotificationType.SENDING, notificationParams);
        publish(SendMessageProgressStatus.newBuilder().setContext(notificationParams)
                .setNotificationType(NotificationType.SENDING).setCount(retryCount).setLogin(params.getLogin())
                .setNotificationId(SendMailService.getNotificationId(params.getGeneratedParamId(), NotificationType.SENDING))
                .setParamsId(params.getId()).setSendingMessageId(params.getGeneratedParamId())
                .setSendType(params.getSendMessageType()).build());
    }

    @Override
    public void updateProgress(UploadProgress progress) {
        lastProgress = progress;
        notifyChanged();
    }

    private void relay(final SendMessageProgressStatus status) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Locator.from(context).locate(SendMessageProgressRelay.class).updateProgress(status);
            }
        });
    }
}
