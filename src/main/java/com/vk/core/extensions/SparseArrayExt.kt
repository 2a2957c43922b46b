/*
 * Adds Kotlin collection-style helpers to the Android sparse arrays: SparseArray,
 * SparseBooleanArray, SparseIntArray, SparseLongArray and both LongSparseArray types. Most helpers
 * walk the array by index from 0 until size(), reading keyAt and valueAt, so they see entries in
 * the ascending key order these classes keep. Helpers such as map, filterByValue, changeKeys,
 * remove and copy build and return a new array and leave the receiver as it was. The set
 * operators, putAll and replaceAll write into the receiver instead. toIterable, toCollection and
 * toMutableList all iterate through the iterator() extension.
 */
package com.vk.core.extensions

import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.SparseLongArray
import androidx.collection.ArrayMap
import androidx.collection.ArraySet

/**
 * One shared instance is handed out by emptySparseArray for every element type, through an
 * unchecked cast, so every caller gets this same object.
 */
private val EMPTY_SPARSE_ARRAY = UnmodifiedSparseArray<Any>()

// SparseArray

fun <V> SparseArray<V>.forEach(action: (Int, V) -> Unit) {
    // The range is fixed from size() when the loop starts, and index order is ascending key order,
    // so action sees the keys sorted.
    for (i in 0 until size()) {
        val key = keyAt(i)
        val value = valueAt(i)
        action(key, value)
    }
}

fun <V> SparseArray<V>.forEachKey(action: (Int) -> Unit) {
    for (i in 0 until size()) {
        val key = keyAt(i)
        action(key)
    }
}

fun <V> SparseArray<V>.forEachValue(action: (V) -> Unit) {
    for (i in 0 until size()) {
        val value = valueAt(i)
        action(value)
    }
}

fun <V> SparseArray<V>.lastOrNull(): V? {
    // The last index holds the largest key, so this gives the value of the highest key. It gives
    // null for an empty array, and also when the value stored there is null.
    return if (isEmpty()) null else valueAt(size() - 1)
}

fun <V> SparseArray<V>.firstOrNull(): V? {
    return if (isEmpty()) null else valueAt(0)
}

/**
 * Scans in key order and stops at the first value that matches.
 */
fun <V> SparseArray<V>.firstOrNull(predicate: (V) -> Boolean): V? {
    for (i in 0 until size()) {
        val value = valueAt(i)
        if (predicate(value)) {
            return value
        }
    }
    return null
}

/**
 * The new key comes from the value, not the old key. A null from mapper drops the entry. If two
 * values map to the same key, the one later in the old key order wins: {1:a, 2:b} with both
 * mapping to 5 gives {5:b}.
 */
fun <V> SparseArray<V>.changeKeys(mapper: (V) -> Int?): SparseArray<V> {
    return SparseArray<V>(size()).also { target ->
        forEach { key, value ->
            mapper(value)?.let { newKey ->
                target[newKey] = value
            }
        }
    }
}

fun <V> SparseArray<V>.toMutableList(): MutableList<V> = toIterable().toMutableList()

fun SparseArray<*>.keys(): Set<Int> {
    val set = ArraySet<Int>(size())
    for (i in 0 until size()) {
        set.add(keyAt(i))
    }
    return set
}

fun <V> SparseArray<V>.any(predicate: (V) -> Boolean): Boolean {
    for (i in 0 until size()) {
        if (predicate(valueAt(i))) {
            return true
        }
    }
    return false
}

fun <T> SparseArray<T>.filterByValue(predicate: (T) -> Boolean): SparseArray<T> {
    val filtered = SparseArray<T>()
    forEach { key, value ->
        if (predicate(value)) {
            filtered.set(key, value)
        }
    }
    return filtered
}

/**
 * Keeps every key and changes only the value. Being inline lets transform use a non-local return.
 */
inline fun <V, R> SparseArray<V>.transformValue(transform: (V) -> R): SparseArray<R> {
    val target = SparseArray<R>(size())
    for (i in 0 until size()) {
        target[keyAt(i)] = transform(valueAt(i))
    }
    return target
}

operator fun <T> SparseArray<T>.set(key: Int, value: T) = put(key, value)

/**
 * Works on a copy: all entries are copied first, then each listed key is deleted. Keys the
 * receiver lacks have no effect.
 */
fun <T> SparseArray<T>.remove(keys: Collection<Int>): SparseArray<T> {
    val newArray = SparseArray<T>(keys.size)
    newArray.putAll(this)
    keys.forEach {
        newArray.remove(it)
    }
    return newArray
}

/**
 * Every listed key ends up in the result, even one the receiver lacks, which then maps to null
 * through getOrNull.
 */
fun <T> SparseArray<T>.copy(keys: Collection<Int>): SparseArray<T> {
    val newArray = SparseArray<T>(keys.size)
    keys.forEach {
        newArray.put(it, getOrNull(it))
    }
    return newArray
}

/**
 * Out-of-range positions give null instead of reaching keyAt. For example, pos 3 on a 3-entry
 * array gives null, and so does pos -1.
 */
fun SparseArray<*>.keyAtOrNull(pos: Int): Int? {
    return if (pos < size() && pos >= 0) {
        keyAt(pos)
    } else {
        null
    }
}

fun <V> SparseArray<V>.iterator(): Iterator<V> = SparseArrayIterator(this)

/**
 * A null key gives null at once. Otherwise this is SparseArray.get, which gives null for a missing
 * key.
 */
fun <T> SparseArray<T>.getOrNull(key: Int?) = if (key == null) null else get(key)

/**
 * Keeps the original key and drops the entries whose transform gives null. mapNotNull below
 * filters the same way but returns only the values, as a List in key order.
 */
fun <V, R> SparseArray<V>.mapNoNull(
    transform: (key: Int, value: V) -> R?
): SparseArray<R> {
    val result = SparseArray<R>()
    forEach { key, value ->
        transform(key, value)?.let { value -> result[key] = value }
    }
    return result
}

fun <V, R> SparseArray<V>.map(mapper: (V) -> R): SparseArray<R> {
    val newArray = SparseArray<R>(size())
    forEach { key, value ->
        newArray[key] = mapper(value)
    }

    return newArray
}

/**
 * indexOfKey is negative when the key is absent, so a stored key counts as contained even if its
 * value is null.
 */
fun SparseArray<*>.contains(key: Int) = indexOfKey(key) >= 0

fun SparseArray<*>.notContains(key: Int) = !contains(key)

fun <V> SparseArray<V>.isNotEmpty() = size() > 0

fun <V> SparseArray<V>.isEmpty() = size() == 0

fun <V> SparseArray<V>.toMap(): Map<Int, V> {
    val map = ArrayMap<Int, V>()
    for (i in 0 until size()) {
        val key = keyAt(i)
        val value = valueAt(i)
        map[key] = value
    }
    return map
}

@Suppress("UNCHECKED_CAST")
fun <T> emptySparseArray() = EMPTY_SPARSE_ARRAY as SparseArray<T>

fun <T : Any> sparseArrayFrom(key: Int, value: T): SparseArray<T> {
    val sa = SparseArray<T>(1)
    sa.put(key, value)
    return sa
}

/**
 * Unlike firstOrNull, this throws NoSuchElementException on an empty array.
 */
fun <V> SparseArray<V>.first() = if (isNotEmpty()) valueAt(0) else throw NoSuchElementException("List is empty.")

fun <V, R> SparseArray<V>.mapNotNull(transform: (key: Int, value: V) -> R?): List<R> {
    val result = ArrayList<R>()
    forEach { key, value ->
        transform(key, value)?.let { value ->
            result.add(value)
        }
    }
    return result
}

/**
 * Each iterator() call makes a fresh iterator over the live array, so the Iterable can be walked
 * more than once and sees later changes.
 */
fun <T> SparseArray<T>.toIterable(): Iterable<T> {
    return object : Iterable<T> {
        override fun iterator(): Iterator<T> {
            return this@toIterable.iterator()
        }
    }
}

// Read-only collection view backed by this array
fun <V> SparseArray<V>.toCollection(): Collection<V> {
    // size and isEmpty read the array on each call, so the view follows later changes. contains
    // scans the values one by one.
    return object : AbstractCollection<V>() {
        override val size: Int
            get() = this@toCollection.size()

        override fun contains(element: V): Boolean = this@toCollection.toIterable().contains(element)

        override fun containsAll(elements: Collection<V>): Boolean = elements.all { contains(it) }

        override fun isEmpty(): Boolean = this@toCollection.size() == 0

        override fun iterator(): Iterator<V> = this@toCollection.toIterable().iterator()
    }
}

fun <T> SparseArray<T>.copyTo(out: SparseArray<T>) {
    out.putAll(this)
}

/**
 * Keys already present are overwritten by the values in from. The receiver is returned for
 * chaining.
 */
fun <T> SparseArray<T>.putAll(from: SparseArray<T>): SparseArray<T> {
    (0 until from.size()).forEach { index -> put(from.keyAt(index), from.valueAt(index)) }
    return this
}

fun <T> SparseArray<T>.putAll(from: Collection<T>, idGenerator: (T) -> Int): SparseArray<T> {
    from.forEach { put(idGenerator(it), it) }
    return this
}


/**
 * sa2 is written after sa1, so on a shared key the value from sa2 wins: {1:a} and {1:b} give
 * {1:b}.
 */
fun <T> sparseArrayFrom(sa1: SparseArray<T>, sa2: SparseArray<T>): SparseArray<T> {
    val newSparseArray = SparseArray<T>(sa1.size() + sa2.size())
    newSparseArray.putAll(sa1)
    newSparseArray.putAll(sa2)
    return newSparseArray
}

fun <T> SparseArray<T>.values(): List<T> {
    val result = ArrayList<T>(size())
    forEach { _, value ->
        result += value
    }
    return result
}

// SparseBooleanArray

fun SparseBooleanArray.filterByValue(predicate: (Boolean) -> Boolean): SparseBooleanArray {
    // Only entries whose boolean passes predicate are kept. For example, predicate { it } keeps
    // just the keys set to true.
    val filtered = SparseBooleanArray()
    forEach { key, value ->
        if (predicate(value)) {
            filtered[key] = value
        }
    }
    return filtered
}

fun SparseBooleanArray.forEach(action: (Int, Boolean) -> Unit) {
    for (i in 0 until size()) {
        val key = keyAt(i)
        val value = valueAt(i)
        action(key, value)
    }
}

fun SparseBooleanArray.keys(): Set<Int> {
    val set = ArraySet<Int>(size())
    for (i in 0 until size()) {
        set.add(keyAt(i))
    }
    return set
}

operator fun SparseBooleanArray.set(key: Int, value: Boolean) = put(key, value)

fun SparseBooleanArray.putAll(from: SparseBooleanArray): SparseBooleanArray {
    (0 until from.size()).forEach { index -> put(from.keyAt(index), from.valueAt(index)) }
    return this
}

// SparseLongArray

operator fun SparseLongArray.set(key: Int, value: Long) = put(key, value)

// SparseIntArray

fun SparseIntArray.getOrNull(key: Int): Int? = if (contains(key)) get(key) else null

/**
 * SparseIntArray.get returns 0 for a missing key, so getOrNull above checks presence first to tell
 * a stored 0 from an absent key.
 */
fun SparseIntArray.contains(key: Int) = indexOfKey(key) >= 0

fun SparseIntArray.forEach(action: (Int, Int) -> Unit) {
    for (i in 0 until size()) {
        val key = keyAt(i)
        val value = valueAt(i)
        action(key, value)
    }
}

fun SparseIntArray.values() = buildList {
    for (i in 0 until size()) {
        add(valueAt(i))
    }
}

/**
 * put is the action here, so the keys from from overwrite the receiver's.
 */
fun SparseIntArray.putAll(from: SparseIntArray) = from.forEach(this::put)

/**
 * Clearing first stops keys that are absent from from from surviving, so afterwards the receiver
 * holds exactly the entries of from.
 */
fun SparseIntArray.replaceAll(from: SparseIntArray) {
    clear()
    putAll(from)
}

fun SparseIntArray.keys(): Set<Int> {
    val set = ArraySet<Int>(size())
    for (i in 0 until size()) {
        set.add(keyAt(i))
    }
    return set
}

operator fun SparseIntArray.set(key: Int, value: Int) = put(key, value)

/**
 * toInt truncates, so 2.9 is stored as 2, and a Long outside the Int range wraps.
 */
inline operator fun SparseIntArray.set(key: Int, value: Number) = put(key, value.toInt())

/**
 * The while loop reads size() again on every step, unlike the for ranges above.
 */
inline fun <V> SparseIntArray.toList(action: (key: Int, value: Int) -> V): List<V> {
    val result = arrayListOf<V>()
    var i = 0
    while (i < size()) {
        result += action.invoke(keyAt(i), valueAt(i))
        ++i
    }
    return result
}

/**
 * This is a plain function, not an operator, so it is called as set(key, value) rather than with
 * brackets. The same holds for the android.util overload below.
 */
fun <E> androidx.collection.LongSparseArray<E>.set(key: Long, value: E) = put(key, value)

fun <T> LongSparseArray<T>.set(key: Long, value: T) = put(key, value)
