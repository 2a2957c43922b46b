/*
 * Observable future task with a mutable priority and a single optional listener, so a
 * priority-ordered queue can reposition it when update is called.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Callable;

import ru.pelraro.mailbox.cmd.ObservableFutureTask;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.utils.datastructures.PriorityUpdateListener;

public class PrioritizedFutureTask<R> extends ObservableFutureTask<R> implements PriorityRunnable {

    private Priority mPriority = Priority.MEDIUM;

    private PriorityUpdateListener<Priority, PriorityRunnable> mListener;

    public PrioritizedFutureTask(Callable<R> callable) {
        super(callable);
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public void removePriorityUpdateListener(PriorityUpdateListener<Priority, PriorityRunnable> priorityPriorityObserverListener) {
        // Clears only when the given listener equals the current one, so removing a stale listener
        // leaves a newer one attached.
        if (mListener != null && mListener.equals(priorityPriorityObserverListener))
            mListener = null;
    }

    @Override
    public void setPriority(Priority priority) {
        // Unlike update, this does not notify the listener.
        mPriority = priority;
    }

    @Override
    public void setPriorityUpdateListener(PriorityUpdateListener<Priority, PriorityRunnable> listener) {
        mListener = listener;
    }

    @Override
    public void update(Priority newPriority) {
        // The listener receives the old priority; the new one is read back through getPriority.
        Priority oldPriority = mPriority;
        mPriority = newPriority;
        if (mListener != null) {
            mListener.onPriorityChanged(oldPriority, this);
        }
    }
}
