package ru.pelraro.data.cmd.database;

/**
 * A filter of selected advertising content, chained after the database query by FilterChain.
 */
public interface ContentFilter<T> extends EntityFilter<T> {
}
