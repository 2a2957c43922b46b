package ru.pelraro.threads.cache.copy

/**
 * Cache accessor of a list that copies, hashes, compares and prints it item by item with the
 * item accessor; two lists are equal when they hold equal items in the same order.
 */
class ListCopier<T>(private val itemAccessor: Accessor<T>) : Accessor<MutableList<T>> {

    override fun copy(value: MutableList<T>): MutableList<T> = value.mapTo(ArrayList()) { itemAccessor.copy(it) }

    override fun hashCode(value: MutableList<T>): Int = value.fold(1) { hash, item -> 31 * hash + itemAccessor.hashCode(item) }

    override fun equals(first: MutableList<T>, second: MutableList<T>): Boolean =
        first.size == second.size && first.indices.all { itemAccessor.equals(first[it], second[it]) }

    override fun describe(value: MutableList<T>): String = value.joinToString(prefix = "[", postfix = "]") { itemAccessor.describe(it) }
}
