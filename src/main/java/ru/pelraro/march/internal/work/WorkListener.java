package ru.pelraro.march.internal.work;

/**
 * Takes work requests and cancels work by its id.
 */
public interface WorkListener{
    void enqueue(WorkRequest workRequest);
    void cancelWork(String id);
}
