/*
 * Runnable with a Priority that can be set silently or updated with notice to a registered
 * listener, letting priority-ordered queues reorder pending work.
 */
package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.utils.datastructures.Prioritized;
import ru.pelraro.utils.datastructures.PriorityObservable;
import ru.pelraro.utils.datastructures.PriorityUpdateListener;

public interface PriorityRunnable extends Runnable, Prioritized<Priority>, PriorityObservable<Priority, PriorityRunnable> {
    void setPriority(Priority priority);

    Priority getPriority();

    void update(Priority newPriority);

    void setPriorityUpdateListener(PriorityUpdateListener<Priority, PriorityRunnable> listener);

    void removePriorityUpdateListener(PriorityUpdateListener<Priority, PriorityRunnable> listener);
}
