package ru.pelraro.march.internal.work;

/**
 * Takes work requests and cancels work by its id.
 */
public interface WorkListener{
    void enqueue(WorkRequest workRequest);
    void cancelWork(String id);

    /**
     * Cancels the work enqueued under this unique id (the id is the one cancelWork takes).
     */
    default void cancelUniqueWork(String uniqueId) {
        cancelWork(uniqueId);
    }
}
