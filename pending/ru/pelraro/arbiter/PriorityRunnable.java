package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.utils.datastructures.Prioritized;
import ru.pelraro.utils.datastructures.PriorityObservable;
import ru.pelraro.utils.datastructures.PriorityUpdateListener;

/**
 * A Runnable ordered by a changeable priority, which can be observed for priority changes.
 */
public interface PriorityRunnable extends Runnable, Prioritized, PriorityObservable<Priority, PriorityRunnable> {
    void setPriority(Comparable comparable);

    Comparable getPriority();

    void update(Comparable newPriority);

    void setPriorityUpdateListener(PriorityUpdateListener listener);

    void removePriorityUpdateListener(PriorityUpdateListener listener);
}
