/*
 * Holds at most one listener. Attaching replaces any earlier listener and replays the last
 * non-null status. Detaching empties the slot only when it is given that same listener.
 */
package ru.pelraro.logic.content;

import ru.pelraro.mailbox.cmd.ProgressObserver;

/**
 * Forwards progress to the attached listener and keeps the last status to replay it on attach.
 */
public class SendMessageProgressRelay implements ProgressObserver<SendMessageProgressStatus> {

    /**
     * Transient, so neither the listener nor the remembered status survives serialization.
     */
    private transient ProgressObserver<SendMessageProgressStatus> listener;
    private transient SendMessageProgressStatus lastStatus;

    @Override
    public void updateProgress(SendMessageProgressStatus progress) {
        // A null update is still forwarded but does not erase the remembered status; only
        // clearLastStatus does that.
        if (progress != null) {
            lastStatus = progress;
        }
        if (listener == null) {
            return;
        }
        listener.updateProgress(progress);
    }

    public void clearLastStatus() {
        lastStatus = null;
    }

    public void attachListener(ProgressObserver<SendMessageProgressStatus> progressListener) {
        listener = progressListener;
        if (lastStatus == null) {
            return;
        }
        progressListener.updateProgress(lastStatus);
    }

    public void detachListener(ProgressObserver<SendMessageProgressStatus> progressListener) {
        // Compares references, so a stale detach from an earlier listener cannot remove a newer
        // one.
        if (listener == progressListener) {
            listener = null;
        }
    }

}
