package ru.pelraro.logic.content;

/**
 * A query on entities that gives R, set up through calls that return the query itself (T).
 */
public interface EntityQuery<R, T> {
}
