package ru.pelraro.logic.content;

/**
 * An entity that a merge updates in place: mapFrom copies the stored fields of from into to.
 */
public interface ObservableMessagesMergerDelegate<T> {

    void mapFrom(T from, T to);
}
