package ru.pelraro.threads.content.counters;

/**
 * Told the counters each time they change.
 */
public interface CountersListener {

    void onCountersChanged(Counters counters);
}
