package ru.pelraro.data.cmd.database;

/**
 * A group of items that one step of a merge handled together, as a merge log lists them.
 */
public interface MergeGroup<T> {
}
