package ru.pelraro.thread.copy

import ru.pelraro.threads.cache.copy.Accessor

/**
 * Cache accessor that keeps its own copy of each value; values compare and hash by equals.
 */
abstract class ModelCopier<T> : Accessor<T> {
    override fun hashCode(value: T): Int = value?.hashCode() ?: 0

    override fun equals(first: T, second: T): Boolean = first == second

    override fun describe(value: T): String = value.toString()
}
