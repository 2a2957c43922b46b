package ru.pelraro.march.internal.work;

/**
 * Notified when work is requested and when work with an id finishes.
 */
public interface WorkListener{
    void onWorkRequested(WorkRequest workRequest);
    void onWorkDone(String id);
}
