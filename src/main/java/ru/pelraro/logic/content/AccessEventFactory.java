package ru.pelraro.logic.content;

/**
 * Makes an access event for an items source from the parameter value it is keyed by.
 */
public interface AccessEventFactory<T, P, E> {

    E create(T itemsSource, P params);
}
