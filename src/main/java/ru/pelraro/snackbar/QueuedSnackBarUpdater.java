/*
 * Turns the base updater into a controller that arbitrates between auto-hiding and persistent
 * snackbars. A request is shown at once while nothing is attached. While a view is attached,
 * selectStrategy picks by whether the request auto-hides and whether permanentParams is set: it
 * queues the request, queues it and hides the current view, parks it in transientParams, or drops
 * it. Auto-hide params are stored in permanentParams and the others in transientParams. Each hide
 * ends in notifyHidden, which clears the finished slot, then shows the next queued params, falling
 * back to the parked transientParams.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.LinkedList;

public class QueuedSnackBarUpdater extends BaseSnackBarUpdater implements SnackbarController {

    /**
     * FIFO of waiting params; addToQueue skips any params equal to a queued one or to
     * permanentParams.
     */
    private LinkedList<SnackbarParams> queue = new LinkedList<>();
    /**
     * Set when an auto-hide request hides a shown persistent snackbar; it tells notifyHidden to
     * keep transientParams so it is shown again after the queue drains.
     */
    private boolean paused;
    private SnackbarParams permanentParams;
    private SnackbarParams transientParams;

    public QueuedSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, CoordinatorLayout.Behavior<View> behavior) {
        super(parent, inflater, context, behavior);
    }

    public QueuedSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, int anchor, CoordinatorLayout.Behavior<View> behavior) {
        super(parent, inflater, context, anchor, behavior);
    }

    private boolean isTransientOnly() {
        return permanentParams == null && transientParams != null;
    }

    private boolean hasPermanent() {
        return permanentParams != null;
    }

    private void pauseQueue() {
        paused = true;
        hideIfAttached();
    }

    private void addToQueue(SnackbarParams params) {
        if (!queue.contains(params)) {
            if (permanentParams == null || !permanentParams.equals(params)) {
                queue.add(params);
            }
        }
    }

    private enum QueueStrategy {
        ADD_TO_QUEUE {
            @Override
            public void handle(QueuedSnackBarUpdater queue, SnackbarParams params) {
                queue.addToQueue(params);
            }
        },

        PAUSE_PERMANENT_START_TRANSIENT {
            @Override
            public void handle(QueuedSnackBarUpdater queue, SnackbarParams params) {
                queue.addToQueue(params);
                queue.pauseQueue();
            }
        },

        /**
         * Only the first parked params is kept; later ones are dropped.
         */
        WAIT_END_OF_TRANSIENTS {
            @Override
            public void handle(QueuedSnackBarUpdater queue, SnackbarParams params) {
                //чтобы не затереть другой цепочкой
                if (queue.transientParams == null) {
                    queue.transientParams = params;
                }
            }
        },
        /**
         * A persistent request while a persistent snackbar is shown is dropped.
         */
        REJECT_STRATEGY {
            @Override
            public void handle(QueuedSnackBarUpdater queue, SnackbarParams params) {
            }
        };

        public abstract void handle(QueuedSnackBarUpdater queue, SnackbarParams params);
    }

    /**
     * Example: persistent A is shown, so transientParams is A. Auto-hide B gives
     * PAUSE_PERMANENT_START_TRANSIENT: B is queued, paused is set and A slides out. notifyHidden
     * keeps A and shows B as permanentParams. When B hides, that slot is cleared, the queue is
     * empty, and A is shown again with paused cleared.
     */
    private QueueStrategy selectStrategy(SnackbarParams newParams) {
        boolean transientRequest = newParams.isAutoHide();
        boolean permanentInQueue = hasPermanent();
        if (transientRequest && permanentInQueue)
            return QueueStrategy.ADD_TO_QUEUE;
        if (transientRequest && !permanentInQueue)
            return QueueStrategy.PAUSE_PERMANENT_START_TRANSIENT;
        if (!transientRequest && permanentInQueue)
            return QueueStrategy.WAIT_END_OF_TRANSIENTS;
        return QueueStrategy.REJECT_STRATEGY;
    }

    private void storeParams(SnackbarParams params) {
        if (params.isAutoHide()) {
            permanentParams = params;
        } else {
            transientParams = params;
        }
    }

    private void showParams(SnackbarParams params) {
        storeParams(params);
        super.show(params);
    }

    @Override
    public boolean enqueue(SnackbarParams params) {
        show(params);
        return true;
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        // The slots are compared by identity, while queue.remove matches by equals.
        if (params == permanentParams) {
            hideIfAttached();
        } else if (params == transientParams) {
            if (isTransientOnly()) {
                hideIfAttached();
            } else {
                // A parked persistent params is only forgotten; the auto-hide snackbar on screen
                // stays.
                transientParams = null;
                paused = false;
            }
        } else {
            queue.remove(params);
        }
    }

    @Override
    public void replace2(SnackbarParams old, SnackbarParams params) {
        if (permanentParams == old) {
            // The old auto-hide is cancelled because super.show rebinds the attached view in place
            // and schedules a new one.
            cancelHide();
            permanentParams = null;
            showParams(params);
        } else if (transientParams == old) {
            transientParams = null;
            showParams(params);
        } else {
            queue.remove(old);
            show(params);
        }
    }

    @Override
    protected void notifyHidden() {
        // The listener of the finished params hears onHidden before showParams binds the next
        // params and replaces the callback.
        super.notifyHidden();
        if (permanentParams != null) {
            permanentParams = null;
        } else if (!paused) {
            //paused будет только если был показ permanent
            transientParams = null;
        }

        SnackbarParams params = queue.poll();
        if (params != null) {
            showParams(params);
        } else if (transientParams != null) {
            paused = false;
            showParams(transientParams);
        }
    }

    @Override
    public void show(SnackbarParams params) {
        if (isAttached()) {
            // Params are matched against the shown state only while a view is attached; otherwise
            // they are shown directly.
            selectStrategy(params).handle(this, params);
        } else {
            showParams(params);
        }
    }
}
