package ru.pelraro.presentation.prefetch.conditions;

/**
 * What a list's scrolling reports to: it keeps the prefetch conditions of the lists on screen.
 */
public interface ScrollHost {

    void register(PrefetchCondition condition);

    void unregister(PrefetchCondition condition);
}
